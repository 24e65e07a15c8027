package hu.telvilia.tsl.api.data;

import java.util.ArrayList;

/**
 * The schemes a TSL points to.
 */
public class TslEntryList extends ArrayList<TslEntry> {
}
