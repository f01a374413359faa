/*
 * Paints one chromosome window: the genome panel's kb bounds times podCore.scaleF give base
 * positions, which map linearly onto the width between two podCore.xOffset margins. Genes from
 * getGeneCo2 are drawn first, then the names last given to visualize, which only stores them, so
 * all parsing happens on each repaint.
 */
package Callelix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * <code>chromosomePanel</code> draws the window shown in the genome panel (chromosome gPane.chrIndex, from
 * gPane.startKb to gPane.endKb in units of podCore.scaleF): the organism's genes as boxes, plus strand above
 * the line and minus strand below it, and the marked elements over them.
 */
public class chromosomePanel extends JPanel {

	public String[] eID = new String[0];
	/**
	 * Y of the axis: gene boxes sit at MID-16 or MID+4, element bars at MID-22 or MID+18, labels
	 * at MID+40, all inside the height of 90.
	 */
	private static final int MID = 45;

	public chromosomePanel() {
		setFont(new Font("Sans Serif", Font.PLAIN, 10));
		setBackground(Color.WHITE);
		podCore.logger.info("chromosome panel initiated");
	}

	/** Marks the elements named "chr_start_end" (start > end: minus strand); nulls are skipped. */
	public void visualize(String[] eID) {
		this.eID = eID;
		repaint();
	}

	public Dimension getPreferredSize() {
		return new Dimension(podCore.gInPanel.getWidth(), 90);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Organism organism = podCore.pData.organism;
		int chrIndex = podCore.gPane.chrIndex;
		// Widened to long before multiplying, so large kb values times scaleF cannot overflow int.
		long start = (long) podCore.gPane.startKb * podCore.scaleF;
		long end = (long) podCore.gPane.endKb * podCore.scaleF;
		// Index 0 is the placeholder chromosome, and an empty window would give no usable scale.
		if (organism.name.equals("") | chrIndex < 1 | chrIndex >= organism.chrNu.length | end <= start) return;
		// Pixels per base: with a width of 700, xOffset 20 and a window of 66000 bases, 660 /
		// 66000 = 0.01.
		double scale = (getWidth() - 2.0 * podCore.xOffset) / (end - start);

		g.setColor(Color.GRAY);
		g.drawLine(podCore.xOffset, MID, getWidth() - podCore.xOffset, MID);
		g.drawString(organism.chrNu[chrIndex] + ": " + podCore.gPane.startKb + " kb", podCore.xOffset, MID + 40);
		String endS = podCore.gPane.endKb + " kb";
		g.drawString(endS, getWidth() - podCore.xOffset - g.getFontMetrics().stringWidth(endS), MID + 40);

		Object[][] genes = organism.getGeneCo2();
		for (int i = 0; i < genes.length; i++) {
			if (genes[i][1].equals(organism.chrNu[chrIndex])) {
				int s = (Integer) genes[i][2];
				int e = (Integer) genes[i][3];
				if (e >= start & s <= end) {
					int x = podCore.xOffset + (int) ((s - start) * scale);
					int w = Math.max(1, (int) ((e - s) * scale));
					// Strand -1 goes below the axis, any other value above it.
					int y = ((Integer) genes[i][4] == -1) ? MID + 4 : MID - 16;
					g.setColor(new Color(153, 153, 255));
					g.fillRect(x, y, w, 12);
					g.setColor(Color.BLACK);
					g.drawRect(x, y, w, 12);
					if (g.getFontMetrics().stringWidth(genes[i][0].toString()) < w) g.drawString(genes[i][0].toString(), x + 2, y + 10);
				}
			}
		}

		g.setColor(Color.ORANGE);
		for (int i = 0; i < eID.length; i++) {
			if (eID[i] != null) {
				String[] tmp = eID[i].split("_");
				if (tmp.length > 2 && tmp[0].equals(organism.chrNu[chrIndex])) {
					int p1 = Integer.parseInt(tmp[1]);
					int p2 = Integer.parseInt(tmp[2]);
					int x = podCore.xOffset + (int) ((Math.min(p1, p2) - start) * scale);
					int w = Math.max(2, (int) (Math.abs(p2 - p1) * scale));
					// The larger number first marks the minus strand: "II_5000_3000" gives a bar
					// from 3000, 2000 times scale wide (at least 2), below the axis.
					g.fillRect(x, (p1 > p2) ? MID + 18 : MID - 22, w, 4);
				}
			}
		}
	}
}
