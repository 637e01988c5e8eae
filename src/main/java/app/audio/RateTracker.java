/*
 * Estimates how fast a value falls and how long until it reaches zero. addSample turns each pair
 * of readings into a per-second drop and keeps the latest ten positive drops; median picks a
 * middle drop once more than three exist, and ratio divides the latest reading by it.
 */
package app.audio;

import strings.StringDecoder;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RateTracker
{
    public String tag = StringDecoder.decode(-253246118512785L);
    
    List<Double> samples = new LinkedList<>();
    public double lastValue = 0.0;
    public long lastTime = 0L;
    
    public void addSample(long time, double value)
    {
        // Zero in either field means no usable previous reading, so the first call only stores its
        // time and value. Example: 80 then 78 after 4000 ms gives 2 / 4 = 0.5 per second.
        if(lastTime != 0L && lastValue != 0.0)
        {
            // Decrease of the value per second since the previous sample
            double rate = (lastValue - value) / ((time - lastTime) / 1000D);
            if(rate > 0.0)
            {
                Log.i(StringDecoder.decode(-253250413480081L), StringDecoder.decode(-253310543022225L) + rate);
                samples.add(rate);
                // Drops the head, the oldest rate, so the window never exceeds ten.
                if(samples.size() > 10)
                    samples.remove(0);
            }
        }
        // Updated on every call, even when no rate was kept.
        lastTime = time;
        lastValue = value;
    }
    
    public double median()
    {
        double mean = 0.0;
        List<Double> sorted;
        double median;
        synchronized(this)
        {
            median = 0.0;
            if(samples.size() > 3)
            {
                double sum = 0.0;
                for(double rate : samples)
                {
                    Log.i(StringDecoder.decode(-253357787662481L), StringDecoder.decode(-253417917204625L) + rate);
                    sum += rate;
                }
                mean = sum / samples.size();
            }
            // A sorted copy, so the stored list keeps its oldest rate at the head for addSample.
            sorted = new LinkedList<>(samples);
            Collections.sort(sorted);
            // Fewer than four rates leaves 0.0; an even count takes the lower middle, so 0.4, 0.5,
            // 0.6, 0.9 gives 0.5.
            if(sorted.size() > 3)
                if(sorted.size() % 2 == 0)
                    median = sorted.get(sorted.size() / 2 - 1);
                else
                    median = sorted.get(sorted.size() / 2);
        }
        Log.i(StringDecoder.decode(-253452276942993L), StringDecoder.decode(-253512406485137L) + mean + StringDecoder.decode(-253555356158097L) + median);
        return median;
    }
    
    public double ratio()
    {
        double rate = median();
        double value = lastValue;
        double seconds = 9.99999999E08;
        // A zero median means too few rates, so the large default is returned; otherwise 60 left
        // at 0.5 per second gives 120.
        if(rate > 0.0)
            seconds = value / rate;
        Log.i(StringDecoder.decode(-253615485700241L), StringDecoder.decode(-253675615242385L) + rate + StringDecoder.decode(-253718564915345L) + value + StringDecoder.decode(-253830234065041L) + seconds);
        return seconds;
    }
}
