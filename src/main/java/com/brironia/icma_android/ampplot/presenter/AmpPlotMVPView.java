/*
 * Contract the amp plot presenter uses to drive its screen: showing and hiding the loading dialog
 * and its message, drawing the plot, enabling buttons, and reading or updating the sample and
 * target filter state.
 */
package com.brironia.icma_android.ampplot.presenter;

import com.brironia.icma_android.model.AmplificationPlotResponseInfo;

import java.util.List;
import java.util.Map;

public interface AmpPlotMVPView {

    void showLoadingDialog();

    void hideLoadingDialog();

    void updateSpinnerMessage(String message);

    void invalidateAmpGraphView();

    void setAmpGraphViewSampleList(List<String> sampleNames);

    void setAmpGraphViewTargetList(List<String> targetNames);

    List<String> getAllSampleNameList();

    /**
     * The presenter reads the outer keys "sample" and "target"; each inner map gives a name's
     * selected flag.
     */
    Map<String, Map<String,Boolean>> getAllFilterSelectionMap();

    List<String> getAllTargetNameList();

    void drawAmpPlot(AmplificationPlotResponseInfo amplificationPlotResponseInfo);

    void setScaleButtonClickable(Boolean clickable);

    void setFilterButtonClickable(Boolean clickable);

    void setAmplificationPlotResponseInfo(AmplificationPlotResponseInfo amplificationPlotResponse);

    void addButtonsOnGrid();
}
