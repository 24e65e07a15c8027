package telvilia.gui.plaf.kunststoff;

/**
 * The Kunststoff look and feel of the served library, under the telvilia name.
 */
public class KunststoffLookAndFeel extends com.incors.plaf.kunststoff.KunststoffLookAndFeel {
} //KunststoffLookAndFeel
