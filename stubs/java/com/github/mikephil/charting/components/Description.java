// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.components;

/** The chart's description. It carries no text here, so only its enabled flag exists. */
public class Description extends ComponentBase {
}
