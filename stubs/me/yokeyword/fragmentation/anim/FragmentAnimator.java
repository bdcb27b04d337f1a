// Stand-in for the Fragmentation library's FragmentAnimator (the library is not served).
package me.yokeyword.fragmentation.anim;

/** Animation resources for a fragment coming in and the one it covers; 0 is none. */
public class FragmentAnimator {
    protected int enter;
    protected int exit;

    public FragmentAnimator(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }
}
