/*
 * Rows answer through isSection whether they head a section; HeaderItem always answers true.
 */
package list;

/**
 * A row of the upcoming events list: a day header or an event.
 */
public interface ListItem {

    boolean isSection();
}
