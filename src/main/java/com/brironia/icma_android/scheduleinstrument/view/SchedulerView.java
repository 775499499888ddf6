package com.brironia.icma_android.scheduleinstrument.view;

import com.brironia.icma_android.model.ConfirmInstrumentScheduleResponse;
import com.brironia.icma_android.model.SchedulerList;

/**
 * View interface used in the MVP pattern for scheduling an instrument
 * */
public interface SchedulerView {
    /**
     * Reports the outcome of a request. The int is the HTTP status code of the response, not a
     * progress amount or a visibility value.
     */
    void onProgress(int statusCode);

    /**
     * This interface method is
     * used to respond when a scheduler list
     * request is successful using
     * @param resultList result
     * */
    void onResponse(SchedulerList resultList);

    /**
     * This interface method is
     * used to respond when an unknown error occurs.
     * @param errorMessage error
     * */
    void onError(String errorMessage);

    /**
     * This interface method is
     * used to respond when an expected
     * error occurs.
     * @param errorCode error ID
     * @param errorMessage error message
     * */
    void onError(int errorCode, String errorMessage);

    /**
     * Return the confirmation of instrument schedule request
     * @param response confirm_instrument_schedule response result
     * */
    void onResponse(ConfirmInstrumentScheduleResponse response);

    /**
     * Called on a successful response that carries no result
     * */
    void onResponse();
}
