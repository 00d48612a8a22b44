/*
 * Declares an empty abstract class with no members or behavior.
 */
package sk.beltaro.reminder.handlers;

public abstract class AbstractReminderBase {
}
