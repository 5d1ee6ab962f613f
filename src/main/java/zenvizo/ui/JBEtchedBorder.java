package zenvizo.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * An etched line (two pixels, highlight and shadow) drawn on the chosen sides only.
 * etchType is javax.swing.border.EtchedBorder.RAISED (0) or LOWERED (1); sides is a bit set:
 * 1 top, 2 bottom, 4 left, 8 right.
 */
public class JBEtchedBorder extends AbstractBorder {
	int etchType;
	int sides;

	public JBEtchedBorder(int etchType, int sides) {
		this.etchType = etchType;
		this.sides = sides;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Color hi = c.getBackground().brighter();
		Color sh = c.getBackground().darker();
		Color first = etchType == 1 ? sh : hi;
		Color second = etchType == 1 ? hi : sh;
		if ((sides & 1) != 0) {
			g.setColor(first); g.drawLine(x, y, x + w - 1, y);
			g.setColor(second); g.drawLine(x, y + 1, x + w - 1, y + 1);
		}
		if ((sides & 2) != 0) {
			g.setColor(first); g.drawLine(x, y + h - 2, x + w - 1, y + h - 2);
			g.setColor(second); g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		}
		if ((sides & 4) != 0) {
			g.setColor(first); g.drawLine(x, y, x, y + h - 1);
			g.setColor(second); g.drawLine(x + 1, y, x + 1, y + h - 1);
		}
		if ((sides & 8) != 0) {
			g.setColor(first); g.drawLine(x + w - 2, y, x + w - 2, y + h - 1);
			g.setColor(second); g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
		}
	}

	public Insets getBorderInsets(Component c) {
		return new Insets((sides & 1) != 0 ? 2 : 0, (sides & 4) != 0 ? 2 : 0,
				(sides & 2) != 0 ? 2 : 0, (sides & 8) != 0 ? 2 : 0);
	}
}
