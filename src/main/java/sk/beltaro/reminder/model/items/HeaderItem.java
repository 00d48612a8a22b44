/*
 * Holds a title set once by the constructor and answers isSection with true for every instance.
 */
package sk.beltaro.reminder.model.items;

import list.ListItem;

/**
 * The day header row of the upcoming events list.
 */
public class HeaderItem implements ListItem {

    private String title;

    public HeaderItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
