// Stand-in for the networking library the SDK bundles under a.a.* (sets up the pipeline of each new
// channel).
package a.a.c;

public abstract class ai<C extends v> {
    protected abstract void a(C channel);
}
