/*
 * Stand-in for the colour quantizer of the quantize package, which no package registry serves:
 * written from the call of Trombinoscope (quantizeImage). It reduces the colours by median cut:
 * the box of colours with the widest channel is split at its median until there are max boxes,
 * each box gives the mean of its colours to the palette, and every pixel gets the index of its box.
 */
package quantize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Quantize
{
    /**
     * Reduces the RGB pixels (pixels[x][y]) to at most max colours: returns the palette and leaves
     * in pixels the index of each pixel's colour in it.
     */
    public static int[] quantizeImage(int[][] pixels, int max)
    {
        Map counts = new HashMap();
        for (int x = 0; x < pixels.length; x++)
        {
            for (int y = 0; y < pixels[x].length; y++)
            {
                Integer rgb = new Integer(pixels[x][y] & 0xFFFFFF);
                Integer count = (Integer) counts.get(rgb);
                counts.put(rgb, new Integer(count == null ? 1 : count.intValue() + 1));
            }
        }
        List boxes = new ArrayList();
        boxes.add(toArray(counts.keySet().toArray()));
        while (boxes.size() < max)
        {
            int widest = -1;
            int widestRange = 0;
            int widestShift = 0;
            for (int i = 0; i < boxes.size(); i++)
            {
                int[] box = (int[]) boxes.get(i);
                for (int shift = 0; shift <= 16; shift += 8)
                {
                    int range = range(box, shift);
                    if (range > widestRange)
                    {
                        widest = i;
                        widestRange = range;
                        widestShift = shift;
                    }
                }
            }
            if (widest == -1)
            {
                break; // every box holds a single colour
            }
            int[] box = sortByChannel((int[]) boxes.remove(widest), widestShift);
            int half = box.length / 2;
            boxes.add(Arrays.copyOfRange(box, 0, half));
            boxes.add(Arrays.copyOfRange(box, half, box.length));
        }
        int[] palette = new int[boxes.size()];
        Map indexes = new HashMap();
        for (int i = 0; i < boxes.size(); i++)
        {
            int[] box = (int[]) boxes.get(i);
            long r = 0;
            long g = 0;
            long b = 0;
            long total = 0;
            for (int j = 0; j < box.length; j++)
            {
                long count = ((Integer) counts.get(new Integer(box[j]))).intValue();
                r += ((box[j] >> 16) & 0xFF) * count;
                g += ((box[j] >> 8) & 0xFF) * count;
                b += (box[j] & 0xFF) * count;
                total += count;
                indexes.put(new Integer(box[j]), new Integer(i));
            }
            palette[i] = (int) (((r / total) << 16) | ((g / total) << 8) | (b / total));
        }
        for (int x = 0; x < pixels.length; x++)
        {
            for (int y = 0; y < pixels[x].length; y++)
            {
                pixels[x][y] = ((Integer) indexes.get(new Integer(pixels[x][y] & 0xFFFFFF))).intValue();
            }
        }
        return palette;
    }

    private static int[] toArray(Object[] values)
    {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++)
        {
            result[i] = ((Integer) values[i]).intValue();
        }
        return result;
    }

    private static int range(int[] box, int shift)
    {
        int min = 255;
        int max = 0;
        for (int i = 0; i < box.length; i++)
        {
            int c = (box[i] >> shift) & 0xFF;
            min = Math.min(min, c);
            max = Math.max(max, c);
        }
        return max - min;
    }

    /**
     * The colours ordered by one channel (shift 16 red, 8 green, 0 blue).
     */
    private static int[] sortByChannel(int[] box, int shift)
    {
        long[] keyed = new long[box.length];
        for (int i = 0; i < box.length; i++)
        {
            keyed[i] = ((long) ((box[i] >> shift) & 0xFF) << 32) | box[i];
        }
        Arrays.sort(keyed);
        int[] sorted = new int[box.length];
        for (int i = 0; i < box.length; i++)
        {
            sorted[i] = (int) keyed[i];
        }
        return sorted;
    }
}
