package v4;

/** Thrown when a view must report to its controller and none was set. */
public class NullControllerException extends RuntimeException {
}
