/*
 * Callbacks that receive a CSMAlarmDetails or MetricTemperatureDetails response, chosen by
 * overload on the argument type.
 */
package com.brironia.icma_android.instruments.presenter;

import com.brironia.icma_android.model.CSMAlarmDetails;
import com.brironia.icma_android.model.MetricTemperatureDetails;

public interface InstrumentListAdapterView  {

    void onResponse(CSMAlarmDetails alarmDetails);

    void onResponse(MetricTemperatureDetails alarmDetails);

}
