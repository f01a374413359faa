/*
 * Reads double values into scores from standard input or a file, stopping at the first token that
 * does not parse as a double in the default locale's number format. Capacities and overflow
 * handling match the integer reader in inputArray.
 */
package Callelix;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

public class inputArrayData {
	
	double[] scores;

    public inputArrayData(String[] args) 
    {
    	Scanner in = new Scanner(System.in);
        scores = new double[100];

        int n = 0;

        while (in.hasNextDouble()) 
        {
            if (n >= scores.length) 
            {
                System.err.println("Too much data!");
                System.exit(1);
            }

            scores[n] = in.nextDouble();
            n++;
        }

        // Prints the second value read, or 0.0 when fewer than two were read.
        System.out.println(scores[1]);

    }

    public inputArrayData(String path) throws IOException 
    {
    	Scanner in = new Scanner(new File(path));
        // A longer file throws IOException, and slots past the count stay 0.0.
        scores = new double[1174792];
        int n = 0;
        while (in.hasNextDouble()) 
        {
            if (n >= scores.length) 
            {
                System.err.println("Too much data!");
                throw new IOException("Too much data!");
            }
            scores[n] = in.nextDouble();
            n++;
        }
        in.close();
        
        podCore.logger.info("probes read: " + n);
    }

    public inputArrayData(String path, int sizeI) throws IOException 
    {
    	Scanner in = new Scanner(new File(path));
        // The caller chooses the capacity, and n, logged below, is the only record of how many
        // slots hold data.
        scores = new double[sizeI];
        int n = 0;
        while (in.hasNextDouble()) 
        {
            if (n >= scores.length) {
                System.err.println("Too much data!");
                throw new IOException("Too much data!");
            }
            scores[n] = in.nextDouble();
            n++;
        }
        in.close();
        
		podCore.logger.info("probes read: " + n + " from file: " + path);
    }

}
