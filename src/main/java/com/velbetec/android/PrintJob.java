package com.velbetec.android;

/**
 * Immutable identity fields (name, size, dates, id) are fixed by the Builder; display fields,
 * attributes, hold state and procId stay mutable.
 */
public class PrintJob
{
    private final String mName;
    private final long mSize;
    private final long mCreationDate;
    private final long mLastModifiedDate;
    private int mAttributes;
    private final long mId;
    private String mDisplayName;
    private String mDisplayPrinterDriver;
    private boolean mPutOnHold;
    // The procId could be seen as an additional id
    private long mProcId = -1;
    
    private PrintJob(Builder builder)
    {
        super();
        mName = builder.mName;
        mSize = builder.mSize;
        mCreationDate = builder.mCreationDate;
        mLastModifiedDate = builder.mLastModifiedDate;
        mAttributes = builder.mAttributes;
        mId = builder.mId;
        mDisplayName = builder.mDisplayName;
        mDisplayPrinterDriver = builder.mDisplayPrinterDriver;
        mPutOnHold = builder.mPutOnHold;
        mProcId = builder.mProcId;
    }
    
    /**
     * Builder for PrintJob
     * 
     */
    public static class Builder
    {
        // mandatory attributes
        private String mName;
        private long mSize;
        // optional attributes
        private long mCreationDate;
        private long mLastModifiedDate;
        private int mAttributes;
        private long mId;
        private String mDisplayName;
        private String mDisplayPrinterDriver;
        private boolean mPutOnHold;
        /**
         * Default matches the PrintJob field, so an unset procId stays -1.
         */
        private long mProcId = -1;
        
        /**
         * Instantiates a new Builder
         * 
         * @param name
         *            the name of the print job
         * @param size
         *            the size of the print job
         */
        public Builder(String name, long size)
        {
            // intentionally null string of name isn't validated
            super();
            // Size has no default check; the name-only constructor leaves it 0.
            mName = name;
            mSize = size;
        }
        
        /**
         * Instantiates a new Builder
         * 
         * @param name
         *            the name of the print job
         */
        public Builder(String name)
        {
            // intentionally null string of name isn't validated
            super();
            
            // Size stays 0 with this constructor, which also affects equals().
            mName = name;
        }
        
        /**
         * Sets the creation date
         * 
         * @param date
         *            the creation date
         * 
         * @return this builder
         */
        public Builder setCreationDate(long date)
        {
            mCreationDate = date;
            return this;
        }
        
        /**
         * Sets the last modified date
         * 
         * @param date
         *            the last modified date
         * 
         * @return this builder
         */
        public Builder setLastModifiedDate(long date)
        {
            mLastModifiedDate = date;
            return this;
        }
        
        /**
         * Sets the attributes
         * 
         * @param attributes
         *            the attributes
         * 
         * @return this builder
         */
        public Builder setAttributes(int attributes)
        {
            mAttributes = attributes;
            return this;
        }
        
        /**
         * Sets the id
         * 
         * @param id
         *            the id
         * @return this builder
         */
        public Builder setId(long id)
        {
            mId = id;
            return this;
        }
        
        /**
         * Sets the display name
         * 
         * @param displayName
         *            the display name
         * 
         * @return this builder
         */
        public Builder setDisplayName(String displayName)
        {
            mDisplayName = displayName;
            return this;
        }
        
        /**
         * Sets the display printer driver
         * 
         * @param displayPrinterDriver
         *            the display printer driver
         * 
         * @return this builder
         */
        public Builder setDisplayPrinterDriver(String displayPrinterDriver)
        {
            mDisplayPrinterDriver = displayPrinterDriver;
            return this;
        }
        
        /**
         * Sets print on hold
         * 
         * @param putOnHold
         *            if print on hold
         * 
         * @return this builder
         */
        public Builder setPutOnHold(boolean putOnHold)
        {
            mPutOnHold = putOnHold;
            return this;
        }
        
        /**
         * Sets the procId
         * 
         * @param procId
         *            the procId
         * 
         * @return the builder
         */
        public Builder setProcId(long procId)
        {
            mProcId = procId;
            return this;
        }
        
        /**
         * Builds a new PrintJob object.
         * 
         * @return a new print job
         */
        public PrintJob build()
        {
            return new PrintJob(this);
        }
    }
    
    public void print()
    {
        
    }
    
    public void cancel()
    {
        
    }
    
    public void delete()
    {
        
    }
    
    /**
     * Equality uses name, size, both dates and id; display name, driver, attributes, hold state
     * and procId are ignored.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean isEqual = false;
        if(obj instanceof PrintJob)
        {
            PrintJob second = (PrintJob)obj;
            // Two null names count as equal.
            boolean nameEqual = mName != null ? mName.equals(second.getName()) : second.getName() == null;
            boolean sizeEqual = mSize == second.getSize();
            boolean creationDateEqual = mCreationDate == second.getCreationDate();
            boolean lastModifiedDate = mLastModifiedDate == second.getLastModifiedDate();
            boolean idEqual = mId == second.getId();
            
            isEqual = nameEqual && sizeEqual && creationDateEqual && lastModifiedDate && idEqual;
        }
        return isEqual;
    }
    
    /**
     * Only the creation date is hashed, truncated to int; it agrees with equals() because equal
     * jobs share that date.
     */
    @Override
    public int hashCode()
    {
        return (int)mCreationDate;
    }
    
    public String getName()
    {
        return mName;
    }
    
    public long getSize()
    {
        return mSize;
    }
    
    public long getCreationDate()
    {
        return mCreationDate;
    }
    
    public long getLastModifiedDate()
    {
        return mLastModifiedDate;
    }
    
    public int getAttributes()
    {
        return mAttributes;
    }
    
    public long getId()
    {
        return mId;
    }
    
    public String getDisplayName()
    {
        return mDisplayName;
    }
    
    public String getDisplayPrinterDriver()
    {
        return mDisplayPrinterDriver;
    }
    
    public boolean isPutOnHold()
    {
        return mPutOnHold;
    }
    
    public long getProcId()
    {
        return mProcId;
    }
    
    /**
     * Returns the previous procId so the caller can restore or compare it.
     */
    public long setProcId(long procId)
    {
        long oldProcId = mProcId;
        mProcId = procId;
        return oldProcId;
    }
    
    public void setAttributes(int att)
    {
        mAttributes = att;
    }
    
    public void setDisplayName(String displayName)
    {
        mDisplayName = displayName;
    }
    
    public void setDisplayPrinterDriver(String displayPrinterDriver)
    {
        mDisplayPrinterDriver = displayPrinterDriver;
    }
    
    public void setPutOnHold(boolean putOnHold)
    {
        mPutOnHold = putOnHold;
    }
}
