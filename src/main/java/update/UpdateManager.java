package update;

/**
 * The update check and what it found.
 */
public class UpdateManager {

    /**
     * True once a check has found a newer version.
     */
    public boolean updateAvailable;

    /**
     * The last answer of the update server; null until a check succeeds.
     */
    public UpdateCheck.UpdateResult result;

    public final UpdateCheck updateCheck = new UpdateCheck(this);

    public final UpdateChecker updateChecker = new UpdateChecker(this);

    public UpdateManager(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }
}
