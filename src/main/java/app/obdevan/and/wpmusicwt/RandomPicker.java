package app.obdevan.and.wpmusicwt;

import java.util.Random;

/**
 * Picks random indices, avoiding the same index twice in a row when the range allows it.
 */
final class RandomPicker  {
    
    RandomPicker(){
        super();
        this.random = new Random();
    }
    
    /**
     * range must be positive, or nextInt throws. With range 1 the result is always 0.
     */
    public final int nextIndex(int range) {
        int index = -1;
        do {
            index = this.random.nextInt(range);
        } while (index == this.lastIndex && range > 1);
        this.lastIndex = index;
        return index;
}

    
    private int lastIndex = -1;
    private Random random;
    
}
