package com.brironia.icma_android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brironia.icma_android.R;

/**
 * Round dial: an outer ring of 40 segments between rInn and rOut around (cx, cy), with timer,
 * temperature and status text inside. Nothing is derived from the view size, so the centre and
 * radii stay 0 until set.
 */
public class BigDialView extends View {

    // declare variables
    private float temp;
    private int defaultSegmentColor;
    private int fillColour;
    private int numberOfSegmentsToColour;
    private int rInn;
    private int rOut;
    private float sweepAngle;
    private float startAngle ;
    private RectF outerRect;
    private RectF innerRect;
    private String timeLeft;
    private String status;
    private int cx;
    private int cy;
    /**
     * 0 draws no fill, 1 fills segments 0 to n-1, and 2 fills segments 0 to n. Every redraw keeps
     * it.
     */
    private int state;

    // Constructor
    public BigDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * Setters only store values and none calls invalidate(), so the caller must request a redraw.
     */
    public int getDefaultSegmentColor()
    {
        return defaultSegmentColor;
    }
    public void setDefaultSegmentColor(int defaultSegmentColour)
    {
        this.defaultSegmentColor = defaultSegmentColour;
    }
    public int getNumberOfSegmentsToColour()
    {
        return numberOfSegmentsToColour;
    }
    public void setNumberOfSegmentsToColour(int numberOfSegmentsToColour)
    {
        this.numberOfSegmentsToColour = numberOfSegmentsToColour;
    }
    public int getFillColour()
    {
        return fillColour;
    }
    public void setFillColour(int fillColour)
    {
        this.fillColour = fillColour;
    }
    public int getrInn()
    {
        return rInn;
    }
    public void setrInn(int rInn)
    {
        this.rInn = rInn;
    }
    public int getrOut()
    {
        return rOut;
    }
    public void setrOut(int rOut)
    {
        this.rOut = rOut;
    }
    public float getSweepAngle()
    {
        return sweepAngle;
    }
    public void setSweepAngle(float sweepAngle)
    {
        this.sweepAngle = sweepAngle;
    }
    public float getStartAngle()
    {
        return startAngle;
    }
    public void setStartAngle(float startAngle)
    {
        this.startAngle = startAngle;
    }
    public int getCx()
    {
        return cx;
    }
    public void setCx(int cx)
    {
        this.cx = cx;
    }
    public int getCy()
    {
        return cy;
    }
    public void setCy(int cy)
    {
        this.cy = cy;
    }
    public int getState()
    {
        return state;
    }
    public void setState(int state)
    {
        this.state = state;
    }
    public float getTemp()
    {
        return temp;
    }
    public void setTemp(float temp)
    {
        this.temp = temp;
    }
    public String getTimeLeft()
    {
        return timeLeft;
    }
    public void setTimeLeft(String timeLeft)
    {
        this.timeLeft = timeLeft;
    }
    public String getStatus()
    {
        return status;
    }
    public void setStatus(String status)
    {
        this.status = status;
    }
    public void init(){
        // 40 segments of 9 degrees cover the full 360.
        this.sweepAngle = 9;
        // Canvas angles run clockwise from 3 o'clock, so 270 puts segment 0 at 12 o'clock.
        this.startAngle = 270;
        this.timeLeft = "00:00:00";
        this.state = 0;
        this.status = "";
        this.numberOfSegmentsToColour = 0;
        // Copies whatever defaultSegmentColor holds now, which is 0 when called from the
        // constructor. A later setDefaultSegmentColor call does not change fillColour.
        this.fillColour = this.defaultSegmentColor;
    }


    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);

        //calculate outer rectangle
        outerRect = new RectF(cx-rOut,cy-rOut,cx+rOut,cy+rOut);
        // Rebuilt on every draw so arcTo in colourSegment follows the current cx, cy and radii.
        // This must run before any segment is drawn.
        innerRect = new RectF(cx-rInn,cy-rInn,cx+rInn,cy+rInn);
        // formula for creating a blur effect
        if(status != null && status.equalsIgnoreCase("run complete") ) {
            // "run complete" is exactly 12 characters, so the truncation below leaves it intact
            // and the glow persists on later draws.
            Paint blurPaint = new Paint();
            blurPaint.setStyle(Paint.Style.FILL);

            String colorHex = "#53a8dd";  // set the color
            int color = Color.parseColor(colorHex);
            blurPaint.setColor(color);

            BlurMaskFilter blurFilter = new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID); // set the blur filter
            blurPaint.setMaskFilter(blurFilter);

            // Integer percentage of rOut. With rOut 100 the glow has radius 118 and the border
            // drawn over it has radius 116, so only a 2 px rim of glow shows.
            canvas.drawCircle(cx, cy, (rOut * 118)/100, blurPaint);
        }
        // draw the first circle for the outer border
        Paint p;
        p = new Paint();
        p.setStyle(Paint.Style.FILL);

        // use hex string to specify color
        String colorHex1 = "#353536";        // set the color for the outer border
        int color1 = Color.parseColor(colorHex1);
        p.setColor(color1) ;
        Shader gradient1 = new LinearGradient(cx,(cy-rOut) ,cx,(cy+rOut) ,0xFF3C3E3C,0xFF252725, Shader.TileMode.CLAMP);// create gradient for the outer border
        p.setShader(gradient1);
        canvas.drawCircle(cx,cy,(rOut * 116)/100 ,p);


      // draw the next circle for the inner border
        p = new Paint();
        p.setStyle(Paint.Style.FILL);


        String colorHex3 = "#f2f2f2";         // set the color for the inner border
        int color3 = Color.parseColor(colorHex3);
        p.setColor(color3);
        Shader gradient3 = new LinearGradient(cx,(cy-rInn) ,cx,(cy+rInn) ,0xFF717170,0xFF252725, Shader.TileMode.CLAMP);// create the gradient for the inner border
        p.setShader(gradient3);
 
        // color the display
        canvas.drawCircle(cx, cy, rInn, p);
        p.setShader(null); // clear the shader
        p.setColor(Color.WHITE); // set the colour of the timer text
        p.setStyle(Paint.Style.FILL);
        // set the text size for the timer text made use of setTextSize() and getDimensionPixelSize()
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            // Set text size for portrait orientation
            p.setTextSize(getResources().getDimensionPixelSize(R.dimen.dial_Timer_Text_Size_portrait));
        } else{
            // Set text size for landscape orientation
            p.setTextSize(getResources().getDimensionPixelSize(R.dimen.dial_Timer_Text_Size_landscape));
        }
        p.setStrokeWidth(5);
        p.setTextAlign(Paint.Align.CENTER);
        // display the timer text with adjustment option
        canvas.drawText(timeLeft, cx, cy+(int)getResources().getDimension(R.dimen.dial_timer_text_adjustment), p);

        // invoke methods for the segmented outer ring for the display
        for (int i=0; i<40; i++) {
            // Every segment gets the default colour first, so the fill loops below paint over it.
            colourSegment(canvas, i, defaultSegmentColor,false,temp);
        }
        // Fill outer dial
        if(state == 1) {
            // Excludes index numberOfSegmentsToColour, while state 2 includes it. The fill stays
            // on every redraw until state is set to 0.
            for(int i=0; i<numberOfSegmentsToColour; i++)	{
                colourSegment(canvas, i, fillColour,true,temp);
            }
        }

        // Fill outer dial including the last segment
        if(state == 2) {
            for(int i=0; i<=numberOfSegmentsToColour; i++)
            {
                colourSegment(canvas, i, fillColour,true,temp);
            }
        }
        // Add radius to outer dial to create segments
        for (int i=0; i<40; i++) {
            // Separators come after the fills so they stay visible over coloured segments.
            drawRadius(canvas, i);
        }

        //if condition to differ filled text for portrait and landscape layout
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            //Fill the text
            if(status != null && status.length()>=12 ){
                p.setTextSize((int)getResources().getDimension(R.dimen.longer_dial_status_text_size));
            }
            else{
                // Set text size for portrait orientation
                p.setTextSize(getResources().getDimensionPixelSize(R.dimen.dial_Other_Text_Size_portrait));
            }
        }else{
            //Fill the text
            if(status != null && status.length()>=12 ){
                p.setTextSize((int)getResources().getDimension(R.dimen.longer_dial_status_text_size));
            }
            else{
                // Set text size for landscape orientation
                p.setTextSize(getResources().getDimensionPixelSize(R.dimen.dial_Other_Text_Size_portrait));
            }
        }

        String hexColor1 = "#BABAB4";
        int color4 = Color.parseColor(hexColor1);
        p.setColor(color4);
        // Float concatenation prints at least one decimal, so 37 gives "37.0°C".
        canvas.drawText(temp+"°C",cx,cy-(rInn/3),p); // display the temperature

        // status
        if(status != null && status.length()>12){
            // Replaces the field, so getStatus returns the shortened text. A 15-character status
            // becomes 10 characters plus "...", 13 in all.
            status = status.substring(0,10)+"...";//ellipse the string beyond 12 characters
        }
        if (status!=null && !status.isEmpty()) {
            // Draw the string if it is not empty or null
            if (status.length() >= 12) {
                // Text of 12 or more characters uses half the downward adjustment, matching the
                // longer-status size chosen above.
                canvas.drawText(status, cx, cy + (rInn / 3) + ((int) getResources().getDimension(R.dimen.dial_status_text_adjustment)) / 2, p);
            } else {
                canvas.drawText(status, cx, cy + (rInn / 3) + ((int) getResources().getDimension(R.dimen.dial_status_text_adjustment)), p);
            }
        } else {
            // Draw a default string when there is no status
            canvas.drawText("---", cx, cy + (rInn / 3) + ((int) getResources().getDimension(R.dimen.dial_status_text_adjustment)), p);
        }

        }



    // method to colour the outer dial
    private void colourSegment(Canvas canvas, int pos, int colour,boolean opaque,float temp) {

        // 1st arc is at mStartAngle, and last arc should end at mStartAngle
        float startAngle = this.startAngle + pos*this.sweepAngle;

        Path path = new Path();

        // draw outline arc
        double radians = Math.toRadians(startAngle);
        // The outline goes from the inner edge out to rOut, along the outer arc, back in to rInn,
        // then along the inner arc in reverse; a FILL paint closes it. cos/sin with y pointing
        // down turn clockwise, the same way as arcTo.
        path.moveTo((float) (cx + rInn * Math.cos(radians)), (float) (cy + rInn * Math.sin(radians)));

        path.lineTo((float) (cx + rOut * Math.cos(radians)), (float) (cy + rOut * Math.sin(radians)));
        path.arcTo(outerRect,startAngle,sweepAngle);

        double endRadians = Math.toRadians(startAngle + this.sweepAngle);
        path.lineTo((float) (cx + rInn * Math.cos(endRadians)), (float) (cy + rInn * Math.sin(endRadians)));
        // The negative sweep walks the inner arc backwards so the outline does not cross itself.
        path.arcTo(innerRect,startAngle+this.sweepAngle, -this.sweepAngle);

        // colour the path
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(colour);


        // Alpha by band: 0-9 rises as pos*20 (0 to 180) and 30-39 falls as (40-pos)*20 (200 to
        // 20), fading from the outer edge. 10-19 falls as (20-pos)*18 (180 to 18) and 20-29 rises
        // as (pos-18)*18 (36 to 198), fading from the inner edge. Past mid-radius, CLAMP holds the
        // full colour.
        if (pos < 10) {
            p.setShader(new LinearGradient((float) (cx + rOut * Math.cos(radians)), (float) (cy + rOut * Math.sin(radians)), (float) (cx + ((rOut + rInn) / 2) * Math.cos(radians)), (float) (cy + ((rInn + rOut) / 2) * Math.sin(radians)), Color.argb(pos * 20, Color.red(p.getColor()), Color.green(p.getColor()), Color.blue(p.getColor())), p.getColor(), Shader.TileMode.CLAMP));
            canvas.drawPath(path, p);
        } else if (pos > 29) {
            p.setShader(new LinearGradient((float) (cx + rOut * Math.cos(radians)), (float) (cy + rOut * Math.sin(radians)), (float) (cx + ((rOut + rInn) / 2) * Math.cos(radians)), (float) (cy + ((rInn + rOut) / 2) * Math.sin(radians)), Color.argb((40 - pos) * 20, Color.red(p.getColor()), Color.green(p.getColor()), Color.blue(p.getColor())), p.getColor(), Shader.TileMode.CLAMP));
            canvas.drawPath(path, p);
        }else if(pos < 30 && pos > 19){
            //Lighter colour dial fill
            p.setShader(new LinearGradient((float) (cx + rInn * Math.cos(radians)), (float) (cy + rInn * Math.sin(radians)), (float) (cx + ((rOut + rInn) / 2) * Math.cos(radians)), (float) (cy + ((rInn + rOut) / 2) * Math.sin(radians)), Color.argb(((pos-18)*18),Color.red(p.getColor()),Color.green(p.getColor()),Color.blue(p.getColor())), p.getColor(), Shader.TileMode.CLAMP));
            canvas.drawPath(path, p);
        }else if(pos > 9 && pos < 20){
            //Sudden drop of colour
            p.setShader(new LinearGradient((float) (cx + rInn * Math.cos(radians)), (float) (cy + rInn * Math.sin(radians)), (float) (cx + ((rOut + rInn) / 2) * Math.cos(radians)), (float) (cy + ((rInn + rOut) / 2) * Math.sin(radians)), Color.argb((20-pos)*18,Color.red(p.getColor()),Color.green(p.getColor()),Color.blue(p.getColor())), p.getColor(), Shader.TileMode.CLAMP));
            canvas.drawPath(path, p);
        }

    }

    // method to create radius being used to separate the dial into segment
    private void drawRadius(Canvas canvas, int pos) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        String hexColor2 = "#323334";
        int color2 = Color.parseColor(hexColor2);
        p.setColor(color2);

        // The cast truncates the dimension to whole pixels.
        p.setStrokeWidth((int)getResources().getDimension(R.dimen.radius_thickness)); // setting the thickness of the radius

        // Uses the same boundary angles as colourSegment, so each line sits on a segment edge.
        double radians = Math.toRadians(this.startAngle + pos*this.sweepAngle); // Calculate start angle in radians
        canvas.drawLine((float) (cx + rInn * Math.cos(radians)), (float) (cy + rInn * Math.sin(radians)), (float) (cx + rOut * Math.cos(radians)), (float) (cy + rOut * Math.sin(radians)), p);
    }



}
