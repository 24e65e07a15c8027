/*
 * Builds a ready search panel in three steps: it creates a SearchDeskModel, fills it with display
 * resources for each control key, then builds the SearchDesk view and a SearchDeskControl over
 * that same model. The resources are icons per visual state, tooltips per state, and an accessible
 * name and description per key. Icon paths come from CreateIconFileName, which prefers a .png
 * resource and otherwise falls back to .gif. The model is filled before the view is constructed,
 * so the view receives it with all of its icons and texts in place.
 */
package telvilia.gui;

import java.net.URL;
import java.util.Properties;

import javax.swing.JPanel;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;

/**
 * Holds only static methods, so it is used without an instance and keeps no state between calls.
 */
public class SearchDeskFactory {
	/**
	 * Any exception from the model constructor, icon loading or translation propagates to the
	 * caller, and no view is returned. The caller's holderpanel, resultviewer, database, dbomodel
	 * and params are only passed on to the model, view and control here.
	 */
	public static SearchDesk create(JPanel holderpanel, String objectname, SearchResultType resultviewer, App app, JDBC database, DBOModel dbomodel, Properties params) throws Exception {
		// The model is the shared store that every later putIcon, putToolTip and putAccessibility
		// call writes into, keyed first by control name and then by state.
		SearchDeskModel model = new SearchDeskModel(objectname, app, database, dbomodel, params);
		// --- medias and icons ---
		String dir = "telvilia/medias/images/gui/SearchDesk/";
		// Starts empty but is reassigned by CreateIconFileName before every loadImageIcon call
		// that uses it.
		String filename = "";
		// The assistant supplies loadImageIcon and translateIt here and also acts as the
		// class-loader anchor inside CreateIconFileName.
		AppAssistant ass = app.getAssistant();
		// Toggle keys such as this one get four icon states ("on", "off", "disabled", "rollover")
		// but tooltips only for "on" and "off". The second argument of loadImageIcon is passed as
		// written, while tooltip and accessibility texts go through translateIt.
		filename = CreateIconFileName(ass, dir, "allorders_green"); model.putIcon("AllOrders", "on", ass.loadImageIcon(filename, "csak gyors keresési sorrendek"));
		model.putToolTip("AllOrders", "on", ass.translateIt("jelenleg minden keresési sorrend választható"));
		filename = CreateIconFileName(ass, dir, "allorders_red"); model.putIcon("AllOrders", "off", ass.loadImageIcon(filename, "minden keresési sorrend"));
		model.putToolTip("AllOrders", "off", ass.translateIt("jelenleg csak a gyors keresési sorrendek választhatóak"));
		filename = CreateIconFileName(ass, dir, "allorders_disabled"); model.putIcon("AllOrders", "disabled", ass.loadImageIcon(filename, "gyors/mindegyik keresési sorrend"));
		filename = CreateIconFileName(ass, dir, "allorders_rollover"); model.putIcon("AllOrders", "rollover", ass.loadImageIcon(filename, "gyors/mindegyik keresési sorrend"));
		// The first translated text is the accessible name and the second is the longer accessible
		// description. Every key in this method gets one such pair.
		model.putAccessibility("AllOrders", ass.translateIt("gyors sorrendek/minden sorrend jelölőnégyzet"), 
				ass.translateIt("alapállapotban csak a gyors keresési sorrendek választhatóak,| benyomott állapotban minden keresési sorrend választható"));

		filename = CreateIconFileName(ass, dir, "searchonkeypress_green"); model.putIcon("SearchOnKeyPress", "on", ass.loadImageIcon(filename, "begépelésre rákeres engedélyezve"));
		model.putToolTip("SearchOnKeyPress", "on", ass.translateIt("jelenleg begépelésre rákeresés engedélyezve"));
		filename = CreateIconFileName(ass, dir, "searchonkeypress_red"); model.putIcon("SearchOnKeyPress", "off", ass.loadImageIcon(filename, "begépelésre rákeres tiltva"));
		model.putToolTip("SearchOnKeyPress", "off", ass.translateIt("jelenleg begépelésre rákeresés tiltva"));
		filename = CreateIconFileName(ass, dir, "searchonkeypress_disabled"); model.putIcon("SearchOnKeyPress", "disabled", ass.loadImageIcon(filename, "begépelésre rákeres engedélyezés/tiltás"));
		filename = CreateIconFileName(ass, dir, "searchonkeypress_rollover"); model.putIcon("SearchOnKeyPress", "rollover", ass.loadImageIcon(filename, "begépelésre rákeres engedélyezés/tiltás"));
		model.putAccessibility("SearchOnKeyPress", ass.translateIt("begépelésre rákeres jelölőnégyzet"), 
				ass.translateIt("alapállapotban a keresés indítása a megfelelő gombbal történik,| benyomott állapotban minden billentyű lenyomásra új keresést indít"));

		filename = CreateIconFileName(ass, dir, "fastencondition_green"); model.putIcon("FastenCondition", "on", ass.loadImageIcon(filename, "szűkítő feltétel engedélyezve"));
		model.putToolTip("FastenCondition", "on", ass.translateIt("jelenleg szűkítő feltétel engedélyezve"));
		filename = CreateIconFileName(ass, dir, "fastencondition_red"); model.putIcon("FastenCondition", "off", ass.loadImageIcon(filename, "szűkítő feltétel tiltva"));
		model.putToolTip("FastenCondition", "off", ass.translateIt("jelenleg szűkítő feltétel tiltva"));
		filename = CreateIconFileName(ass, dir, "fastencondition_disabled"); model.putIcon("FastenCondition", "disabled", ass.loadImageIcon(filename, "szűkítő feltétel engedélyezés/tiltás"));
		filename = CreateIconFileName(ass, dir, "fastencondition_rollover"); model.putIcon("FastenCondition", "rollover", ass.loadImageIcon(filename, "szűkítő feltétel engedélyezés/tiltás"));
		model.putAccessibility("FastenCondition", ass.translateIt("szűkítő feltétel jelölőnégyzet"), 
				ass.translateIt("alapállapotban szűkítő feltétel nincs,| benyomott állapotban szűkítő feltétel van érvényben"));

		// The "on" state uses the _z image and "off" uses the _a image. The plain "disabled" and
		// "rollover" states reuse the _a variants.
		filename = CreateIconFileName(ass, dir, "ascenddescend_red_z"); model.putIcon("AscendDescend", "on", ass.loadImageIcon(filename, "emelkedő sorrend"));
		model.putToolTip("AscendDescend", "on", ass.translateIt("jelenleg csökkenő sorrend"));
		filename = CreateIconFileName(ass, dir, "ascenddescend_red_a"); model.putIcon("AscendDescend", "off", ass.loadImageIcon(filename, "csökkenő sorrend"));
		model.putToolTip("AscendDescend", "off", ass.translateIt("jelenleg emelkedő sorrend"));
		filename = CreateIconFileName(ass, dir, "ascenddescend_disabled_a"); model.putIcon("AscendDescend", "disabled", ass.loadImageIcon(filename, "emelkedő/csökkenő sorrend"));
		filename = CreateIconFileName(ass, dir, "ascenddescend_rollover_a"); model.putIcon("AscendDescend", "rollover", ass.loadImageIcon(filename, "emelkedő/csökkenő sorrend"));
		// Only this key adds "disabledselected" and "rolloverselected" states, both pointing at
		// the _z images, so a selected control shows the z-side image when disabled or hovered.
		filename = CreateIconFileName(ass, dir, "ascenddescend_disabled_z"); model.putIcon("AscendDescend", "disabledselected", ass.loadImageIcon(filename, "emelkedő/csökkenő sorrend"));
		filename = CreateIconFileName(ass, dir, "ascenddescend_rollover_z"); model.putIcon("AscendDescend", "rolloverselected", ass.loadImageIcon(filename, "emelkedő/csökkenő sorrend"));
		model.putAccessibility("AscendDescend", ass.translateIt("emelkedő/csökkenő sorrend"), 
				ass.translateIt("alapállapotban növekvő sorrendbe rendezi a keresés eredményét,| benyomott állapotban csökkenő sorrendbe rendezi a keresés eredményét"));

		// Unlike the toggles above, where the green image is "on", here "on" uses the red image
		// and "off" uses the green one.
		filename = CreateIconFileName(ass, dir, "sync_red"); model.putIcon("Sync", "on", ass.loadImageIcon(filename, "teljes szinkron"));
		model.putToolTip("Sync", "on", ass.translateIt("jelenleg teljes szinkronizáció"));
		filename = CreateIconFileName(ass, dir, "sync_green"); model.putIcon("Sync", "off", ass.loadImageIcon(filename, "nincs szinkron"));
		model.putToolTip("Sync", "off", ass.translateIt("jelenleg nincs szinkron"));
		// Sync is the only key with a third visual state, "half", which has its own icon and
		// tooltip besides "on" and "off".
		filename = CreateIconFileName(ass, dir, "sync_blue"); model.putIcon("Sync", "half", ass.loadImageIcon(filename, "fél szinkron"));
		model.putToolTip("Sync", "half", ass.translateIt("jelenleg fél szinkron"));
		filename = CreateIconFileName(ass, dir, "sync_disabled"); model.putIcon("Sync", "disabled", ass.loadImageIcon(filename, "szinkron váltó"));
		filename = CreateIconFileName(ass, dir, "sync_rollover"); model.putIcon("Sync", "rollover", ass.loadImageIcon(filename, "szinkron váltó"));
		model.putAccessibility("Sync", ass.translateIt("szinkronizáció nyomógomb"), 
				ass.translateIt("alapállapotban nincs szinkronizáció,| benyomott állapotban a munkaterület és a kereső tartalmát szinkronizálja"));

		// Push buttons store their normal icon and tooltip under the empty state key "", plus
		// "disabled" and "rollover" icons. There is no "on" or "off" for these keys.
		filename = CreateIconFileName(ass, dir, "setdefault"); model.putIcon("SetDefault", "", ass.loadImageIcon(filename, "alaphelyzet"));
		model.putToolTip("SetDefault", "", ass.translateIt("alaphelyzetet beállít"));
		filename = CreateIconFileName(ass, dir, "setdefault_disabled"); model.putIcon("SetDefault", "disabled", ass.loadImageIcon(filename, "alaphelyzet"));
		filename = CreateIconFileName(ass, dir, "setdefault_rollover"); model.putIcon("SetDefault", "rollover", ass.loadImageIcon(filename, "alaphelyzet"));
		model.putAccessibility("SetDefault", ass.translateIt("alaphelyzet nyomógomb"), 
				ass.translateIt("a keresőpanelt alaphelyzetbe állító nyomógomb"));

		filename = CreateIconFileName(ass, dir, "startsearch"); model.putIcon("StartSearch", "", ass.loadImageIcon(filename, "indít"));
		model.putToolTip("StartSearch", "", ass.translateIt("keresést indít"));
		filename = CreateIconFileName(ass, dir, "startsearch_disabled"); model.putIcon("StartSearch", "disabled", ass.loadImageIcon(filename, "indít"));
		filename = CreateIconFileName(ass, dir, "startsearch_rollover"); model.putIcon("StartSearch", "rollover", ass.loadImageIcon(filename, "indít"));
		model.putAccessibility("StartSearch", ass.translateIt("keresést indító nyomógomb"), 
				ass.translateIt("a keresést indító gomb"));

		filename = CreateIconFileName(ass, dir, "stopsearch"); model.putIcon("StopSearch", "", ass.loadImageIcon(filename, "leállít"));
		model.putToolTip("StopSearch", "", ass.translateIt("keresést leállít"));
		filename = CreateIconFileName(ass, dir, "stopsearch_disabled"); model.putIcon("StopSearch", "disabled", ass.loadImageIcon(filename, "leállít"));
		filename = CreateIconFileName(ass, dir, "stopsearch_rollover"); model.putIcon("StopSearch", "rollover", ass.loadImageIcon(filename, "leállít"));
		model.putAccessibility("StopSearch", ass.translateIt("keresést leállító nyomógomb"), 
				ass.translateIt("a keresést leállító gomb"));

		// The two choice keys get only a tooltip under "" and an accessibility pair, and no icons
		// at all.
		model.putToolTip("OrderChoice", "", ass.translateIt("választható keresési sorrendek"));
		model.putAccessibility("OrderChoice", ass.translateIt("keresési sorrend legördülő lista"), 
				ass.translateIt("a keresési sorrend beállítását lehetővé tévő legördülő lista"));
		model.putToolTip("SearchTypeChoice", "", ass.translateIt("választható keresési szempontok"));
		model.putAccessibility("SearchTypeChoice", ass.translateIt("keresés típusa legördülő lista"), 
				ass.translateIt("a keresés típusának beállítását lehetővé tévő legördülő lista"));

		filename = CreateIconFileName(ass, dir, "nextpage"); model.putIcon("NextPage", "", ass.loadImageIcon(filename, "lapoz előre"));
		model.putToolTip("NextPage", "", ass.translateIt("lapozás előre"));
		filename = CreateIconFileName(ass, dir, "nextpage_disabled"); model.putIcon("NextPage", "disabled", ass.loadImageIcon(filename, "lapoz előre"));
		filename = CreateIconFileName(ass, dir, "nextpage_rollover"); model.putIcon("NextPage", "rollover", ass.loadImageIcon(filename, "lapoz előre"));
		model.putAccessibility("NextPage", ass.translateIt("lapozás előre nyomógomb"), 
				ass.translateIt("lapozás előre gomb"));

		filename = CreateIconFileName(ass, dir, "prevpage"); model.putIcon("PrevPage", "", ass.loadImageIcon(filename, "lapoz hátra"));
		model.putToolTip("PrevPage", "", ass.translateIt("lapozás hátra"));
		filename = CreateIconFileName(ass, dir, "prevpage_disabled"); model.putIcon("PrevPage", "disabled", ass.loadImageIcon(filename, "lapoz hátra"));
		filename = CreateIconFileName(ass, dir, "prevpage_rollover"); model.putIcon("PrevPage", "rollover", ass.loadImageIcon(filename, "lapoz hátra"));
		model.putAccessibility("PrevPage", ass.translateIt("lapozás hátra nyomógomb"), 
				ass.translateIt("lapozás hátra gomb"));

		// The view is built only after the model holds every resource, so a lookup for a key
		// registered above finds its entry.
		SearchDesk view = new SearchDesk(holderpanel, model);
		// The control is created last because it takes both the model and the finished view, plus
		// the result viewer. Its reference is not stored in this method.
		new SearchDeskControl(model, view, resultviewer);

		// Only the view is returned, and the caller reaches the model and control, if at all,
		// through the view.
		return view;
	}
	/**
	 * Picks the icon resource for iconname under dir. It returns the .png name when the class
	 * loader of the assistant's class finds that resource, and otherwise the .gif name, whose
	 * existence is never checked. For dir "telvilia/medias/images/gui/SearchDesk/" and "nextpage"
	 * the result is ".../SearchDesk/nextpage.png" if that resource exists, else
	 * ".../SearchDesk/nextpage.gif".
	 */
	private static String CreateIconFileName(AppAssistant assistant, String dir, String iconname) {
		// Holds the chosen path, first set to the .gif candidate and then replaced when the .png
		// lookup succeeds.
		String iconfilename = null;

		StringBuffer sb = new StringBuffer(); 
		// The prefix is plain concatenation with no separator added, so dir must end with "/". For
		// example, "telvilia/medias/images/gui/SearchDesk/" plus "sync_red" gives
		// "telvilia/medias/images/gui/SearchDesk/sync_red".
		sb.append(dir).append(iconname); String prefix = sb.toString();
		// setLength(0) empties the same buffer so it can be reused to build each candidate name
		// from the shared prefix.
		sb.setLength(0); sb.append(prefix).append(".png"); String pngfilename = sb.toString();
		sb.setLength(0); sb.append(prefix).append(".gif"); String giffilename = sb.toString();
		iconfilename = giffilename;		// ha tényleg png, akkor módosítható

		// The lookup uses the class loader of the assistant's runtime class, so the .png counts as
		// present only if it is visible to that loader.
		ClassLoader cl = assistant.getClass().getClassLoader();
		// ClassLoader.getResource takes a "/"-separated name without a leading slash, which
		// matches the dir values passed in by create.
		URL url = cl.getResource(pngfilename);
		// A non-null URL means the .png exists, so it wins. Otherwise the .gif name stays, even if
		// no such resource exists.
		if (url!=null) iconfilename = pngfilename;

		return iconfilename;
	}
}
