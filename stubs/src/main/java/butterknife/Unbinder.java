// Stands in for ButterKnife 8.x's Unbinder.
package butterknife;

/**
 * Clears the bindings made by {@link ButterKnife#bind}.
 */
public interface Unbinder {

    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
