/*
 * Draws a 30-pixel-high strip that shows each chromosome of the loaded organism as a gray outlined
 * bar, the current viewing window as a filled tan bar, and one tick for each entry in eID. The
 * window (chrIndex, startKb, endKb) is moved by setCoord and by mouse drags. Each time drawI runs,
 * it clamps the window and carries it across chromosome ends. drawI paints through the shared g2d
 * field, so paintComponent and getImage each set g2d before calling it. Each draw also writes the
 * window back into podCore's text fields and slider and repaints cPane and dPane.
 */
package Callelix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class genomePanel extends JPanel
{
	private int pending;
	/** the chromosome shown, as an index of organism.chrNu (1,2,...), and its window in kb */
	public int chrIndex = 0;
	public int startKb = 0;
	public int endKb = 0;
	private int scaleF;
	/**
	 * Replaced by podCore.pData.organism each time drawI runs with a named organism.
	 */
	private Organism organism = podCore.pData.organism;
	private int[] gPos = new int[0];
	private int[] gChr = new int[0];
	private int[] gStr = new int[0];
	public String[] eID = new String[0];
	private int dragStart = 0;
	private int dragEnd = 0;
	/**
	 * Target of drawI; paintComponent sets it to the screen graphics and getImage sets it to an
	 * offscreen image.
	 */
	Graphics2D g2d;
	public int xOffset;
	/**
	 * Static, so shared by all panels; getPreferredSize stores the outer panel width here, and
	 * drawI overwrites it with podCore.dimX less 11 pixels per chrC entry.
	 */
	private static int dimX;

	public genomePanel()
	{
		setFont(new Font("Sans Serif", Font.PLAIN,10));

		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// Anchor for the drag; mouseDragged moves it forward on every event.
				dragStart=e.getX();
			}

			public void mouseEntered(MouseEvent e)
			{
				podCore.progLabel.setText("drag selection with mouse");
			}

			public void mouseExited(MouseEvent e)
			{
				podCore.progLabel.setText("");
			}
		} );

		addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseDragged(MouseEvent e)
			{
				dragEnd=e.getX();
				// Each pixel of drag shifts both ends by 12 kb in the drag's direction, so the
				// window width is kept; dragging 5 px right adds 60 to startKb and endKb, and
				// drawI applies the bounds afterwards.
				startKb = startKb + ((dragEnd-dragStart)*12);
				endKb = endKb + ((dragEnd-dragStart)*12);
				// Resetting the anchor makes each event add only the movement since the previous
				// one.
				dragStart=dragEnd;
				repaint();
			}
		} );
		podCore.logger.info("genome panel initiated");
	}

	public void visualize( String[] eID )
	{
		this.eID = eID;
		repaint();
	}

	public void visualize( int []gPos, int []gStr, int[] gChr )
	{
		this.gPos = gPos;
		this.gStr = gStr;
		this.gChr = gChr;
		repaint();
	}

	public void setCoord(String chr, int start, int end)
	{
		int tmpA = 0;
		// Keeps the last matching index; a name matched only at index 0, or not at all, leaves the
		// view unchanged.
		for (int i=0; i < podCore.pData.organism.chrNu.length; i++)
			if (podCore.pData.organism.chrNu[i].equals(chr)) tmpA = i;

		if (tmpA == 0) return;
		chrIndex = tmpA;
		startKb = start;
		endKb=end;

		repaint();

		// The fields show the requested values; drawI, run by the repaint, may still clamp them
		// and rewrite the fields.
		podCore.chrField.setText(podCore.pData.organism.chrNu[chrIndex]+"");
		podCore.startField.setText(startKb+"");
		podCore.endField.setText(endKb+"");
	}


	public Dimension getPreferredSize()
	{
		// The strip takes the width of podCore.gInPanel, and its height is fixed at 30.
		dimX = podCore.gInPanel.getWidth();
		return new Dimension(dimX, 30);
	}

	public BufferedImage getImage()
	{
	    BufferedImage		bi = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
	    // g2d must point at the image before drawI runs, because drawI draws through that field.
	    g2d = bi.createGraphics();
		g2d.fillRect(0, 0, getWidth(), getHeight());
		drawI();
		return bi;
	}

	private void drawI()
	{
		// Nothing is drawn until an organism with a non-empty name is loaded, and nothing is drawn
		// when chrField names no chromosome beyond index 0.
		if (!podCore.pData.organism.name.equals(""))
		{
			organism = podCore.pData.organism;

			int tmpA = 0;
			for (int i=0; i < podCore.pData.organism.chrNu.length; i++)
				if (podCore.pData.organism.chrNu[i].equals(podCore.chrField.getText())) tmpA = i;

			if (tmpA == 0) return;
			xOffset = podCore.xOffset;
			scaleF = podCore.scaleF;
			dimX = podCore.dimX - (podCore.pData.organism.chrC.length*11);
			String scaleB = "kb";

			// A window dragged more than 100 before the start of any chromosome but the first
			// moves to the previous one, keeps its width and starts at that chromosome's end (chrL
			// over scaleF); the clamp below pulls it back, e.g. length 1000 and width 50 give
			// 1000–1050, then 951–1001.
			if ((startKb < -100 & (chrIndex > 1)))
			{
				chrIndex=chrIndex - 1;
				int tmp = endKb-startKb;
				startKb = organism.chrL[chrIndex]/scaleF;
				endKb = startKb + tmp;
			}
			else if ((endKb > ((organism.chrL[chrIndex]/scaleF)+100)) & (chrIndex < (organism.chrL.length-1)))
			{
				// Going more than 100 past the end moves to the next chromosome and places the
				// window just before 0, so the clamp yields start 0 and end equal to the old
				// width, or length plus one if that is shorter.
				chrIndex=chrIndex + 1;
				int tmp = endKb-startKb;
				endKb = 0;
				startKb = endKb - tmp;
			}
			// These two clamps keep 0 <= startKb and endKb <= length/scaleF + 1, preserving the
			// width where the chromosome is long enough.
			if (startKb < 0)
			{
				int tmp = endKb-startKb;
				startKb = 0;
				endKb = Math.min(tmp,(organism.chrL[chrIndex]/scaleF)+1);
			}
			if (endKb > ((organism.chrL[chrIndex]/scaleF)+1))
			{
				int tmp = endKb-startKb;
				endKb = (organism.chrL[chrIndex]/scaleF)+1;
				startKb = Math.max(0,endKb - tmp);
			}

			podCore.chrField.setText(podCore.pData.organism.chrNu[chrIndex]+"");
			podCore.startField.setText(startKb+"");
			podCore.endField.setText(endKb+"");

			podCore.zoomSliderSet();

			// Bars share dimN pixels in proportion to chromosome length, with a further 10 pixels
			// between consecutive bars.
			int dimN = (int) (dimX/1.1);
			
			setBackground(Color.WHITE);
			
			g2d.setColor(Color.GRAY);
			for (int i = 1; i < organism.chrL.length; i++)
			{
				// Bar i starts at chrC[i-1] scaled to pixels plus (i-1) gaps, and its width is
				// chrL[i] scaled the same way; index 0 gets no bar.
				g2d.drawRect((int)((double)organism.chrC[i-1]*dimN/(organism.sumChrL*1.0)+(i-1)*10)+xOffset, 10, (int) ((double)organism.chrL[i]*dimN/(organism.sumChrL*1.0)), 5);
				g2d.drawString(organism.chrNu[i],(int) (organism.chrC[i-1]/(organism.sumChrL*1.0)*dimN+(i-1)*10)+xOffset, 25);
			}
			g2d.setColor(new Color(191,169,125));
			// Multiplying by scaleF converts the window from kb back to the scale of chrC.
			g2d.fillRect((int) ((double)(organism.chrC[chrIndex-1] + startKb*scaleF)*dimN/(organism.sumChrL*1.0)+(chrIndex-1)*10)+xOffset, 10, (int) ((double) (endKb-startKb)*scaleF*dimN/(organism.sumChrL*1.0)), 6);
			
			if (eID.length > 0)
			{
				for (int i = 0; i < eID.length; i++)
				{
					g2d.setColor(new Color(191,169,125));

					if (eID[i] != null)
					{
						// An entry reads chromosome_first_second, and the first number positions
						// the tick.
						String [] tmp = eID[i].split("_");
						try
						{
							int[] tmpI = new int[2];
							tmpI[0] = Integer.parseInt(tmp[1]);
							tmpI[1] = Integer.parseInt(tmp[2]);

							for (int chr = 0; chr < podCore.pData.organism.chrNu.length; chr++)
							{
								if ((tmp[0].equals(podCore.pData.organism.chrNu[chr])) & (chr > 0))
								{
									int str = 1;
									// A first number greater than the second marks the reverse
									// strand, which moves the tick from y 0 to y 10 through
									// (1-str)*5.
									if (tmpI[0] > tmpI[1]) str = -1;
									g2d.fillRect((int) ((double)(tmpI[0] + podCore.pData.organism.chrC[chr-1])*dimN/organism.sumChrL+(chr-1)*10)+xOffset,(1-str)*5, 1, 15);
								}
							}
						}
						catch (NumberFormatException e)
						{
							// An entry whose numbers fail to parse is skipped after this message,
							// and the remaining entries are still drawn.
							System.out.println("Numbers don't match");
						}
					}
				}
			}
			// dPane is repainted only when data containers exist.
			podCore.cPane.repaint();
			if (podCore.pData.dC.length > 0) podCore.dPane.repaint();
		}
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g2d = (Graphics2D) g;
		drawI();
	}
}
