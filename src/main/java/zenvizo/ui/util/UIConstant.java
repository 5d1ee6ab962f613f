package zenvizo.ui.util;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Shared loaders and borders of the UI.
 */
public class UIConstant {
	/** The installer's texts: the bundle zenvizo.install.Resources. */
	public static final ResourceLoader InstallResLoader = ResourceLoader.forBundle("zenvizo.install.Resources");
	/** The general UI texts (dialog buttons...): the bundle zenvizo.ui.Resources. */
	public static final ResourceLoader UIResLoader = ResourceLoader.forBundle("zenvizo.ui.Resources");
	/** Images (logos) only. */
	public static final ResourceLoader IconResLoader = new ResourceLoader(null, null);

	public static final Border emptyBorder5 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	public static final Border emptyBorder10 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	public static final Border topLoweredEtchedBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(1, 0, 0, 0, java.awt.Color.gray),
			BorderFactory.createEmptyBorder(5, 5, 5, 5));
}
