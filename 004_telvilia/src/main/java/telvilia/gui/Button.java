/*
 * A JButton subclass that forces setEnabled onto the event dispatch thread and keeps resource
 * names for its four icon states, so updateUI can reload those icons through IconMage. setAction
 * is overridden so that assigning an Action keeps the button's existing text, tooltip and icons.
 * When the static DEBUG flag or the per-instance Debug flag is set, a right click opens a dialog.
 * The dialog lists the resolved icon URLs and IconMage's verbose lookup log for the normal icon.
 */
package telvilia.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.IconMage;
import telvilia.ext.client.SwingHelper;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class Button extends JButton implements WithChangeableIcon
{
	/**
	 * Shared by every Button; turning it on enables the info dialog for all of them.
	 */
	public static boolean DEBUG = false;

	protected int ID;
	protected boolean Debug;
	/**
	 * The four names stay null until set; updateUI skips any that are empty.
	 */
	protected String NormalIconResourceName, DisabledIconResourceName, RolloverIconResourceName, SelectedIconResourceName;

	public Button()
	{
		super();
		init();
	}

	public Button(Action a)
	{
		super(a);
		init();
	}

	public Button(Icon icon)
	{
		super(icon);
		init();
	}

	public Button(String text)
	{
		super(text);
		init();
	}

	public Button(String text, Icon icon)
	{
		super(text, icon);
		init();
	}

	public void setId(int id)
	{
		ID = id;
	}

	public int getId()
	{
		return ID;
	}

	public void setDebug(boolean debug)
	{
		Debug = debug;
	}

	public boolean isDebug()
	{
		return Debug;
	}

	public void setEnabled(final boolean enabled)
	{
		// Button.super reaches JButton's setEnabled from the anonymous class, avoiding a call back
		// into this override.
		Runnable r = new Runnable()
		{
			public void run()
			{
				Button.super.setEnabled(enabled);
			}
		};
		// Callers on any thread may use this method; the state change itself happens on the event
		// dispatch thread.
		SwingHelper.RunOnEventDispatchThread(r);
	}

	/**
	 * Every constructor calls this. The debug flags are read at click time, so turning debug on
	 * later still works.
	 */
	protected void init()
	{
		addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// Fires on a popup trigger or on a single right click.
					if ((DEBUG || isDebug()) &&
						(e.isPopupTrigger() || (SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1)))
					{
						synchronized (getTreeLock())
						{
							showInfo();
						}
					}
				}
			});
	}

	protected void showInfo()
	{
		// Repeats the listener's test so direct calls are no-ops outside debug mode.
		if (!DEBUG && !isDebug())
		{
			return;
		}
		try
		{
			HtmlPanel htmlpanel = new HtmlPanel();
			htmlpanel.setHtmlText(iconInfo());
			JScrollPane scrollpane = GUI_.CreateScrollPane(htmlpanel, 70, 50);
			JLabel label = new JLabel("XXX");
			// The height fits about 15 text lines, measured from a sample label; the width keeps
			// whatever the created scroll pane already has.
			final int y = 15*label.getPreferredSize().height;
			final int x = scrollpane.getSize().width;
			Dimension d = new Dimension(x, y);
			scrollpane.setPreferredSize(d);
			scrollpane.setSize(d);
			Component c = this;
			// The dialog is centred on the enclosing dialog if there is one, otherwise the frame,
			// otherwise the button itself.
			Dialog dialog = AppAssistant.GetParentDialog(c);
			if (dialog != null)
			{
				c = dialog;
			}
			else
			{
				Frame frame = AppAssistant.GetParentFrame(c);
				if (frame != null)
				{
					c = frame;
				}
			}
			String title = "Button Information";
			int type = JOptionPane.INFORMATION_MESSAGE;
			OptionPane.showMessageDialog(c, scrollpane, title, type, getIcon());
		}
		catch(Throwable t)
		{
			// Errors are printed rather than rethrown, so a failing info dialog can't break the
			// click handler.
			t.printStackTrace();
		}
	}

	/**
	 * Builds an HTML table of the four resolved URLs, where an unresolved one prints as "null". It
	 * then repeats the normal-icon lookup with IconMage's verbose stream redirected into a buffer,
	 * with newlines turned into <br/>. If something fails, it returns whatever HTML was built so
	 * far.
	 */
	public String iconInfo()
	{
		final StringBuffer sb = new StringBuffer();
		final boolean origdebug = isDebug();
		final PrintStream origprintstream = IconMage.GetIconMage().getVerbosePrintStream();
		try
		{
			URL url_normal   = IconMage.GetIconMage().getIconResource(getNormalIconResourceName());
			URL url_disabled = IconMage.GetIconMage().getIconResource(getDisabledIconResourceName());
			URL url_rollover = IconMage.GetIconMage().getIconResource(getRolloverIconResourceName());
			URL url_selected = IconMage.GetIconMage().getIconResource(getSelectedIconResourceName());
			sb.setLength(0);
			sb.append("<html><table border=\"0\">");
			sb.append("<tr><td><b>normal:</b>&nbsp;</td><td>").append(url_normal).append("</td></tr>");
			sb.append("<tr><td><b>disabled:</b>&nbsp;</td><td>").append(url_disabled).append("</td></tr>");
			sb.append("<tr><td><b>rollover:</b>&nbsp;</td><td>").append(url_rollover).append("</td></tr>");
			sb.append("<tr><td><b>selected:</b>&nbsp;</td><td>").append(url_selected).append("</td></tr>");

			// Capture the verbose lookup log of the normal icon
			setDebug(true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream printstream = new PrintStream(baos);
			IconMage.GetIconMage().setVerbosePrintStream(printstream);
			IconMage.GetIconMage().getIconResource(getNormalIconResourceName());
			printstream.flush();
			String iconmagelog = new String(baos.toByteArray());
			iconmagelog = UTIL_Text.Replace(iconmagelog, "\n", "<br/>");
			if (iconmagelog.length() > 0)
			{
				sb.append("<tr><td></td><td><code><font size=\"-1\">").append(iconmagelog).append("</font></code></td></tr>");
			}
			sb.append("</table></html>");
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		finally
		{
			// Restores both the debug flag and IconMage's original stream even when the lookup
			// throws, since the stream belongs to a shared IconMage instance.
			setDebug(origdebug);
			IconMage.GetIconMage().setVerbosePrintStream(origprintstream);
		}
		return sb.toString();
	}

	public void setNormalIconResourceName(String resourcename)
	{
		NormalIconResourceName = resourcename;
	}

	public void setDisabledIconResourceName(String resourcename)
	{
		DisabledIconResourceName = resourcename;
	}

	public void setRolloverIconResourceName(String resourcename)
	{
		RolloverIconResourceName = resourcename;
	}

	public void setSelectedIconResourceName(String resourcename)
	{
		SelectedIconResourceName = resourcename;
	}

	/**
	 * Copies the names as well as the icons, so that a later updateUI can reload these states.
	 */
	public void setChangeableIconResource(ChangeableIconResource iconresource)
	{
		setNormalIconResourceName  (iconresource.getNormalIconResourceName());
		setDisabledIconResourceName(iconresource.getDisabledIconResourceName());
		setRolloverIconResourceName(iconresource.getRolloverIconResourceName());
		setSelectedIconResourceName(iconresource.getSelectedIconResourceName());
		setIcon                    (iconresource.getIcon());
		setDisabledIcon            (iconresource.getDisabledIcon());
		setRolloverIcon            (iconresource.getRolloverIcon());
		setSelectedIcon            (iconresource.getSelectedIcon());
	}

	public void updateUI()
	{
		// A state is reloaded only if it has both a resource name and an icon already set; a
		// lookup that returns null leaves the current icon in place.
		if (!UTIL_.Empty(getNormalIconResourceName()) && getIcon() != null)
		{
			URL url = IconMage.GetIconMage().getIconResource(getNormalIconResourceName());
			if (url != null)
			{
				setIcon(new ImageIcon(url));
			}
		}
		if (!UTIL_.Empty(getDisabledIconResourceName()) && getDisabledIcon() != null)
		{
			URL url = IconMage.GetIconMage().getIconResource(getDisabledIconResourceName());
			if (url != null)
			{
				setDisabledIcon(new ImageIcon(url));
			}
		}
		if (!UTIL_.Empty(getRolloverIconResourceName()) && getRolloverIcon() != null)
		{
			URL url = IconMage.GetIconMage().getIconResource(getRolloverIconResourceName());
			if (url != null)
			{
				setRolloverIcon(new ImageIcon(url));
			}
		}
		if (!UTIL_.Empty(getSelectedIconResourceName()) && getSelectedIcon() != null)
		{
			URL url = IconMage.GetIconMage().getIconResource(getSelectedIconResourceName());
			if (url != null)
			{
				setSelectedIcon(new ImageIcon(url));
			}
		}
		// Runs after the icons are replaced, so the UI delegate is installed with the new icons.
		super.updateUI();
	}

	public void setAction(Action a)
	{
		// super.setAction may overwrite text, tooltip and icons from the Action's properties; they
		// are saved here and put back afterwards.
		String text = getText();
		String tooltip = getToolTipText();
		Icon icon_normal = getIcon();
		Icon icon_disabled = getDisabledIcon();
		Icon icon_rollover = getRolloverIcon();
		Icon icon_selected = getSelectedIcon();
		super.setAction(a);
		setText(text);
		setToolTipText(tooltip);
		setIcon(icon_normal);
		setDisabledIcon(icon_disabled);
		setRolloverIcon(icon_rollover);
		setSelectedIcon(icon_selected);
	}

	public String getNormalIconResourceName()
	{
		return NormalIconResourceName;
	}

	public String getDisabledIconResourceName()
	{
		return DisabledIconResourceName;
	}

	public String getRolloverIconResourceName()
	{
		return RolloverIconResourceName;
	}

	public String getSelectedIconResourceName()
	{
		return SelectedIconResourceName;
	}
}
