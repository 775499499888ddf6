package com.brironia.icma_android.monarchrowdetails.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisValueFormatter implements IAxisValueFormatter
{

    private char[] suffixes= {'k','m','b','t'};

    private String coolFormat(double n, int iteration) {
        // Keeps one decimal of thousands by truncation: 1234 gives 1.2 ("1.2k"), 12345 gives 12.3,
        // shown as "12k" because values above 9.99 drop the decimal.
        double d = ((long) n / 100) / 10.0;
        boolean isRound = (d * 10) %10 == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway)
        return d < 1000? //this determines the class, i.e. 'k', 'm' etc
            ((d > 99.9 || isRound || (!isRound && d > 9.99)?
                (int) d * 10 / 10 : d + "" // (int) d * 10 / 10 drops the decimal
            ) + "" + suffixes[iteration])
            : coolFormat(d, iteration+1);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis)
    {
        double val=value;
      // Values under a thousand, such as 12.5 or 250.75, are shown unchanged.
      if (Math.abs(value) < 1000){
          return value+"";
      }
        return coolFormat(val, 0);
    }
}
