package base;

/** Marks the program's own receivers, handlers and components; it declares nothing. */
public interface ReceiverMarker {
}
