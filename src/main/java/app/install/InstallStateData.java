/*
 * Immutable value object implementing InstallState. The constructor captures install status,
 * download progress, error code and package name, and the accessors return them. equals, hashCode
 * and toString all work over those five fields.
 */
package app.install;

import com.google.android.play.core.install.InstallState;

import java.util.Objects;

public final class InstallStateData extends InstallState {

    public final int installStatus;

    public final long bytesDownloaded;

    public final long totalBytesToDownload;

    public final int installErrorCode;

    public final String packageName;

    public InstallStateData(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
      this.installStatus = installStatus;
      this.bytesDownloaded = bytesDownloaded;
      this.totalBytesToDownload = totalBytesToDownload;
      this.installErrorCode = installErrorCode;
      // A null packageName fails here with NullPointerException, which lets equals and hashCode
      // call methods on it without null checks.
      this.packageName = Objects.requireNonNull(packageName, "Null packageName");
    }

    /** The status of the installation. */
    @Override
    public final int installStatus() {
      return installStatus;
    }

    /** Number of bytes downloaded. */
    @Override
    public final long bytesDownloaded() {
      return bytesDownloaded;
    }

    /** Total size of the update (in number of bytes). */
    @Override
    public final long totalBytesToDownload() {
      return totalBytesToDownload;
    }

    /** Additional information when an install fails. */
    @Override
    public final int installErrorCode() {
      return installErrorCode;
    }

    /** Package name of the app which is being installed. */
    @Override
    public final String packageName() {
      return packageName;
    }

    @Override
    public final boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Any InstallState is compared through its accessors, so an instance can equal another
      // implementation that holds the same five values.
      if (o instanceof InstallState) {
        InstallState that = (InstallState) o;
        return this.installStatus == that.installStatus() && this.bytesDownloaded == that.bytesDownloaded() && this.totalBytesToDownload == that.totalBytesToDownload() && this.installErrorCode == that.installErrorCode() && this.packageName.equals(that.packageName());
      }
      return false;
    }

    @Override
    public final int hashCode() {
      // Each step multiplies by 1000003 and XORs in one field, so field order changes the result.
      // For the longs, (x >>> 32) ^ x folds the high half into the low half, and the compound ^=
      // narrows the result to its low 32 bits.
      int h$ = 1;
      h$ *= 1000003;
      h$ ^= this.installStatus;
      h$ *= 1000003;
      h$ ^= (this.bytesDownloaded >>> 32) ^ this.bytesDownloaded;
      h$ *= 1000003;
      h$ ^= (this.totalBytesToDownload >>> 32) ^ this.totalBytesToDownload;
      h$ *= 1000003;
      h$ ^= this.installErrorCode;
      h$ *= 1000003;
      h$ ^= this.packageName.hashCode();
      return h$;
    }

    @Override
    public final String toString() {
      final int installStatus = this.installStatus;
      final long bytesDownloaded = this.bytesDownloaded;
      final long totalBytesToDownload = this.totalBytesToDownload;
      final int installErrorCode = this.installErrorCode;
      final String packageName = this.packageName;
      // 164 plus the package name length is only a capacity hint; the output lists every field as
      // name=value inside InstallState{...}.
      return new StringBuilder(164 + String.valueOf(packageName).length()).append("InstallState{installStatus=").append(installStatus).append(", bytesDownloaded=").append(bytesDownloaded).append(", totalBytesToDownload=").append(totalBytesToDownload).append(", installErrorCode=").append(installErrorCode).append(", packageName=").append(packageName).append("}").toString();
    }
  }
