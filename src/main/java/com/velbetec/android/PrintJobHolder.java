package com.velbetec.android;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * A wrapper class for {@link PrintJob} to include other data required by the Activity
 * <p>
 */
public class PrintJobHolder implements Parcelable {

    /**
     * All possible UI states a {@link PrintJob} can display
     * <p>
     * Each state has a unique integer code so it can be written to and read from a {@link android.os.Parcel}.
     */
    public enum UIState {
        /**
         * The default state of a single print job
         */
        DEFAULT(0),

        /**
         * Deletion of a single print job through the <u>left</u> button awaits confirmation
         */
        CONFIRMATION_DELETION_LEFT(1),

        /**
         * The on-going process for deletion of a single item through the <u>left</u> button
         */
        DELETING_LEFT(2),

        /**
         * A single print job has been deleted through the <u>left</u> button
         */
        DELETED_LEFT(3),

        /**
         * Deletion of a single print job through the <u>right</u> button awaits confirmation
         */
        CONFIRMATION_DELETION_RIGHT(4),

        /**
         * The on-going process for deletion of a single print item through the <u>right</u> button
         */
        DELETING_RIGHT(5),

        /**
         * A single print job has been deleted through the <u>right</u> button
         */
        DELETED_RIGHT(6),

        /**
         * The print job is blocked
         */
        BLOCKED(7);

        /**
         * A {@link android.util.SparseArray} for looking up UI states by their {@link java.lang.Integer} codes.
         */
        private static final SparseArray<UIState> uiStates = new SparseArray<UIState>(UIState.values().length);

        static {
            // Each code must be distinct, or a later constant overwrites an earlier one in the
            // lookup table and reading it back yields the wrong state.
            UIState[] states = values();
            for (UIState state : states) {
                uiStates.put(state.mCode, state);
            }
        }

        /**
         * Written into parcels, so changing an existing code breaks reading any parcel written
         * with the old value.
         */
        private int mCode;

        private UIState(int code) {
            mCode = code;
        }

        /**
         * Translates a saved {@link java.lang.Integer} code back into its UI state.
         *
         * @param code value of {@link java.lang.Integer}
         * @return {@link com.velbetec.android.PrintJobHolder.UIState} equivalent from predefined values, or null if unknown
         */
        public static UIState getStateFromInteger(int code) {
            // An unknown code yields null, which createFromParcel then stores as the holder's UI
            // state.
            return uiStates.get(code);
        }

        /**
         * Convert this instance of UI state to an {@link java.lang.Integer}, used mainly in {@link android.os.Parcelable} operations.
         *
         * @return the integer code of this UI state
         */
        public int toInteger() {
            return mCode;
        }
    }

    ;

    /**
     * Only the selection flag and UI state belong to the holder; every other job field is read
     * from and written to this job.
     */
    private final PrintJob mPrintJob;
    private boolean mIsSelected = false;
    private UIState mUIState = UIState.DEFAULT;

    public PrintJobHolder(final PrintJob job) {
        mPrintJob = job;
    }

    public PrintJobHolder(final PrintJob job, boolean isSelected) {
        this(job);
        mIsSelected = isSelected;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof and returns false.
        if (o instanceof PrintJobHolder) {
            PrintJobHolder toCompare = (PrintJobHolder) o;
            // Two holders for equal jobs differ when their selection or UI state differs. hashCode
            // is not overridden, so hash-based collections do not follow this equality.
            return toCompare.getJob().equals(mPrintJob) &&
                    toCompare.mIsSelected == mIsSelected &&
                    toCompare.mUIState.equals(mUIState);
        }
        return false;
    }

    public UIState getUIState() {
        return mUIState;
    }

    public void setUIState(final UIState uiState) {
        mUIState = uiState;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public PrintJob getJob() {
        return mPrintJob;
    }

    public String getJobName() {
        return mPrintJob.getName();
    }

    public long getJobSize() {
        return mPrintJob.getSize();
    }

    public long getJobCreationDate() {
        return mPrintJob.getCreationDate();
    }

    public long getJobLastModifiedDate() {
        return mPrintJob.getLastModifiedDate();
    }

    public int getJobAttributes() {
        return mPrintJob.getAttributes();
    }

    public long getJobId() {
        return mPrintJob.getId();
    }

    public String getJobDisplayName() {
        return mPrintJob.getDisplayName();
    }

    public String getJobDisplayPrinterDriver() {
        return mPrintJob.getDisplayPrinterDriver();
    }

    public boolean isJobPutOnHold() {
        return mPrintJob.isPutOnHold();
    }

    public long getJobProcId() {
        return mPrintJob.getProcId();
    }

    /**
     * These setters change the wrapped job itself, so any other holder sharing the same job sees
     * the change.
     */
    public void setJobAttributes(int attributes) {
        mPrintJob.setAttributes(attributes);
    }

    public void setJobDisplayName(String displayName) {
        mPrintJob.setDisplayName(displayName);
    }

    public void setJobDisplayPrinterDriver(String displayPrinterDriver) {
        mPrintJob.setDisplayPrinterDriver(displayPrinterDriver);
    }

    public void setPutOnHold(boolean putOnHold) {
        mPrintJob.setPutOnHold(putOnHold);
    }

    public static final Creator<PrintJobHolder> CREATOR = new Creator<PrintJobHolder>() {
        @Override
        public PrintJobHolder createFromParcel(Parcel source) {
            // Reads must follow exactly the order and types used in writeToParcel; any mismatch
            // shifts every later field.
            String name = source.readString();
            long size = source.readLong();
            long date = source.readLong();
            long modifiedDate = source.readLong();
            int attributes = source.readInt();
            long id = source.readLong();
            String displayName = source.readString();
            String displayPrinterDriver = source.readString();
            // Only 1 means on hold, matching the 1/0 written by writeToParcel.
            boolean putOnHold = source.readInt() == 1;
            long procId = source.readLong();
            // Selection travels as a byte, unlike putOnHold, which travels as an int.
            boolean isSelected = source.readByte() != 0;
            UIState state = UIState.getStateFromInteger(source.readInt());
            PrintJob job = new PrintJob.Builder(name, size).setCreationDate(date).setLastModifiedDate(modifiedDate).setAttributes(attributes).setId(id).setDisplayName(displayName).setDisplayPrinterDriver(displayPrinterDriver).setPutOnHold(putOnHold).setProcId(procId).build();
            // The UI state is not a constructor parameter, so it is applied after construction.
            PrintJobHolder jobHolder = new PrintJobHolder(job, isSelected);
            jobHolder.setUIState(state);
            return jobHolder;
        }

        @Override
        public PrintJobHolder[] newArray(int size) {
            return new PrintJobHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the parcel layout that CREATOR reads back. Add new fields at
        // the same position in both methods.
        dest.writeString(mPrintJob.getName());
        dest.writeLong(mPrintJob.getSize());
        dest.writeLong(mPrintJob.getCreationDate());
        dest.writeLong(mPrintJob.getLastModifiedDate());
        dest.writeInt(mPrintJob.getAttributes());
        dest.writeLong(mPrintJob.getId());
        dest.writeString(mPrintJob.getDisplayName());
        dest.writeString(mPrintJob.getDisplayPrinterDriver());
        dest.writeInt(mPrintJob.isPutOnHold() ? 1 : 0);
        dest.writeLong(mPrintJob.getProcId());
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        // The enum is written as its code rather than its ordinal, so reordering the constants
        // does not change the parcel.
        dest.writeInt(mUIState.toInteger());
    }
}
