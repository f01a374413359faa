package Callelix;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <code>rangeSetter</code> is the [min, max] interval of one filter attribute, shown as two fields.
 */
public class rangeSetter extends JPanel {

	public String name;
	private JTextField minF = new JTextField(5);
	private JTextField maxF = new JTextField(5);

	public rangeSetter(String name) {
		this.name = name;
		add(new JLabel("min"));
		add(minF);
		add(new JLabel("max"));
		add(maxF);
	}

	/** Puts the lowest and the highest value in the fields; NaN values are skipped. */
	public void setValues(double[] values) {
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < values.length; i++) {
			if (!Double.isNaN(values[i])) {
				min = Math.min(min, values[i]);
				max = Math.max(max, values[i]);
			}
		}
		minF.setText(min + "");
		maxF.setText(max + "");
	}

	public double getMin() {
		return Double.parseDouble(minF.getText());
	}

	public double getMax() {
		return Double.parseDouble(maxF.getText());
	}
}
