package hu.telvilia.jce.provider.addendum;

/**
 * Helpers of the provider addendum.
 */
public class Util
{
	/** When true, the dump's labelled blocks end after their first step; stays false. */
	static boolean fallThrough = false;

	/**
	 * The value of a node of an ASN.1 dump tree: a short label (shown by the tree), the full text
	 * of the subtree, and the value as text and as it is (BigInteger, byte[] or Date).
	 */
	public static class Item
	{
		final String label;
		final String text;
		final String value;
		final Object data;

		public Item(String label, String text)
		{
			this(label, text, null, null);
		}

		public Item(String label, String text, String value)
		{
			this(label, text, value, null);
		}

		public Item(String label, String text, String value, Object data)
		{
			this.label = label;
			this.text = text;
			this.value = value;
			this.data = data;
		}

		public String toString()
		{
			return label;
		}
	}
}
