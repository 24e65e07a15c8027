package telvilia.gui.plaf.kunststoff;

/**
 * The Kunststoff gradient theme of the served library, under the telvilia name.
 */
public class KunststoffGradientTheme extends com.incors.plaf.kunststoff.KunststoffGradientTheme {
} //KunststoffGradientTheme
