/*
 * Reads whole-file input into arrays: integers into scores, or lines or tokens into labels.
 * Integer reading stops at the first token that is not an int, not only at end of input. The count
 * of values read is not kept, so slots after the last value stay 0.
 */
package Callelix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

public class inputArray {

	int[] scores;
	String[] labels;

    public inputArray(String[] args) 
    {
    	// Reads at most 100 integers from standard input, and one more ends the program with exit
    	// code 1.
    	Scanner in = new Scanner(System.in);
        scores = new int[100];
        int n = 0;
        while (in.hasNextInt()) 
        {
            if (n >= scores.length) {
                System.err.println("Too much data!");
                System.exit(1);
            }
            scores[n] = in.nextInt();
            n++;
        }
    }

    public inputArray(String path) throws IOException 
    {
    	Scanner in = new Scanner(new File(path));
        // Fixed capacity of 1174792 values; a longer file throws IOException rather than exiting.
        scores = new int[1174792];
        int n = 0;
        while (in.hasNextInt()) 
        {
            if (n >= scores.length) 
            {
                System.err.println("Too much data!");
                throw new IOException("Too much data!");
            }
            scores[n] = in.nextInt();
            n++;
        }
        in.close();
    }

    public inputArray(String path, int sizeI) throws IOException 
    {
    	Scanner in = new Scanner(new File(path));
        // Same as the path constructor, with capacity sizeI chosen by the caller.
        scores = new int[sizeI];
        int n = 0;
        while (in.hasNextInt()) 
        {
            if (n >= scores.length) {
                System.err.println("Too much data!");
                throw new IOException("Too much data!");
            }
            scores[n] = in.nextInt();
            n++;
        }
        in.close();
    }

    @SuppressWarnings("unchecked")
	public inputArray(String path, String separ) throws IOException 
    {
		ArrayList label1 = new ArrayList();
		String line;

        int n = 0;
        
		// Only the exact value "\n" reads whole lines, empty ones included. Any other value reads
		// whitespace-delimited tokens, and separ itself is never used as a delimiter.
		if (separ.equals("\n"))
		{
			FileReader reader = new FileReader(path);
			BufferedReader in = new BufferedReader(reader);
	        while ((line = in.readLine()) != null) 
	        {
				label1.add(line);
			    n++;
	        }
	        in.close();
		}
		else
		{ 
	    	Scanner in = new Scanner(new File(path));
	        while (in.hasNext()) 
	        {
	        	label1.add(in.next());
				n++;
	        }
	        in.close();
		}

        labels = new String[label1.size()];
        for (int i=0; i < labels.length; i++) labels[i]=label1.get(i).toString();
        System.out.println("1probes read: " + n);
    }
}
