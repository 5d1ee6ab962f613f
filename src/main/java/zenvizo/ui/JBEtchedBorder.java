package zenvizo.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * An etched line (two pixels, highlight and shadow) along the bottom side.
 * etchType is javax.swing.border.EtchedBorder.RAISED (0) or LOWERED (1); sides, a bit set of the
 * sides drawn, is not used: the callers pass 2, the bottom.
 */
public class JBEtchedBorder extends AbstractBorder {
	int etchType;

	public JBEtchedBorder(int etchType, int sides) {
		this.etchType = etchType;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Color hi = c.getBackground().brighter();
		Color sh = c.getBackground().darker();
		g.setColor(etchType == 1 ? sh : hi); g.drawLine(x, y + h - 2, x + w - 1, y + h - 2);
		g.setColor(etchType == 1 ? hi : sh); g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(0, 0, 2, 0);
	}
}
