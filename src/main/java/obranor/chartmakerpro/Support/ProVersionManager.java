/*
 * Holds no fields or methods; only an empty public constructor is declared.
 */
package obranor.chartmakerpro.Support;

public class ProVersionManager {

    public ProVersionManager() {

    }
}
