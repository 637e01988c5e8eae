package app.audio;

import strings.StringDecoder;

import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RateTracker
{
    public String tag = StringDecoder.decode(-253246118512785L);
    
    List samples = new LinkedList();
    public double lastValue = 0.0;
    public long lastTime = 0L;
    
    public void addSample(long l, double d)
    {
        // The first call only stores lastTime and lastValue; a zero lastValue also makes the next
        // call skip the rate.
        if(lastTime != 0L && lastValue != 0.0)
        {
            // Decrease of the value per second since the previous sample
            double d1 = (lastValue - d) / ((double)(l - lastTime) / 1000D);
            if(d1 > 0.0)
            {
                Log.i(StringDecoder.decode(-253250413480081L), StringDecoder.decode(-253310543022225L) + d1);
                samples.add(Double.valueOf(d1));
                // remove(0) binds to the int index overload, so the head of the list goes and at
                // most 10 rates are kept.
                if(samples.size() > 10)
                    samples.remove(0);
            }
        }
        lastTime = l;
        lastValue = d;
    }
    
    public double median()
    {
        double d = 0.0;
        List list;
        double d1;
        synchronized(this)
        {
            d1 = 0.0;
            if(samples.size() > 3)
            {
                double d2 = 0.0;
                Iterator iterator = samples.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    double d3 = ((Double)iterator.next()).doubleValue();
                    Log.i(StringDecoder.decode(-253357787662481L), StringDecoder.decode(-253417917204625L) + d3);
                    d2 += d3;
                } while(true);
                d = d2 / (double)samples.size();
            }
            // A sorted copy, so the stored list keeps its oldest rate at the head for addSample.
            list = new LinkedList(samples);
            Collections.sort(list);
            // Needs 4 or more rates, else 0.0 is returned; 4 sorted rates give index 1, 5 give
            // index 2.
            if(list.size() > 3)
                if(list.size() % 2 == 0)
                    d1 = ((Double)list.get(list.size() / 2 - 1)).doubleValue();
                else
                    d1 = ((Double)list.get(list.size() / 2)).doubleValue();
        }
        Log.i(StringDecoder.decode(-253452276942993L), StringDecoder.decode(-253512406485137L) + d + StringDecoder.decode(-253555356158097L) + d1);
        return d1;
    }
    
    public double ratio()
    {
        double d = median();
        double d1 = lastValue;
        double d2 = 9.99999999E08;
        // Below 4 rates the large sentinel is returned; otherwise, e.g., a lastValue of 50 falling
        // 2 per second gives 25 seconds.
        if(d > 0.0)
            d2 = d1 / d;
        Log.i(StringDecoder.decode(-253615485700241L), StringDecoder.decode(-253675615242385L) + d + StringDecoder.decode(-253718564915345L) + d1 + StringDecoder.decode(-253830234065041L) + d2);
        return d2;
    }
}
