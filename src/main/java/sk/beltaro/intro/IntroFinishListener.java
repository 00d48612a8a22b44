/*
 * Callback the intro host receives just before its activity finishes.
 */
package sk.beltaro.intro;

public interface IntroFinishListener {
	public void onIntroFinished();
}
