/*
 * Orders report files by one of two persistence comparisons, fixed by the kind given at
 * construction; both arguments are cast to File, so other element types throw ClassCastException.
 */
package crashlytics;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class ReportFileComparator implements Comparator {
    // Selects which persistence comparison is applied
    public final int kind;

    public ReportFileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        // Only kind 0 uses the first comparison; every other value, negatives included, falls to
        // the default branch.
        switch (this.kind) {
            case 0:
                return CrashlyticsReportPersistence.c(file, file2);
            default:
                return CrashlyticsReportPersistence.a(file, file2);
        }
    }
}
