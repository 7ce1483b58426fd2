package com.velbetec.android;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velbetec.android.PrintJobHolder.UIState;
import com.velbetec.android.ui.BackgroundView;
import com.velbetec.android.ui.PrintJobView;
import com.velbetec.android.ui.SlideView;
import com.velbetec.android.utils.Log;
import com.velbetec.android.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presents PrintJobHolders in a ListView and tracks whether none, some or all available jobs are
 * checked.
 */
public class PrintJobAdapter extends BaseAdapter implements PrintJobView.OnJobCheckedChangeListener, PrintJobView.OnRequestDeleteJobListener, SlideView.OnDragListener
{
    private List<PrintJobHolder> mJobHolders;
    private final Context mContext;
    private final ListView mListView;
    
    private OnJobCheckedStateChangeListener mOnCheckedJobChangeListener;
    private CheckedJobState mCheckedJobState = CheckedJobState.NONE;
    
    private final CachedResources mCachedResources = new CachedResources();
    
    private static final String TAG = PrintJobAdapter.class.getSimpleName();
    /**
     * Returned by getItemId for the position just past the last job holder, so visible rows can be
     * told apart from a trailing footer row.
     */
    private static final long FOOTER_ID = -1;
    /**
     * In milliseconds; shared by the slide and scale animations of an animated removal.
     */
    public static final int ANIMATION_DURATION = 300;
    
    public enum CheckedJobState
    {
        NONE, SOME, ALL
    }
    
    public interface OnJobCheckedStateChangeListener
    {
        /**
         * Called when the checked state of the jobs has changed.
         * 
         * @param checkedJobState
         *            is the checked jobs, NONE, SOME or ALL.
         * @param availableJobsCount
         *            the number of available print jobs
         */
        public void onJobCheckedStateChange(CheckedJobState checkedJobState, int availableJobsCount);
    }
    
    public PrintJobAdapter(Context context, List<PrintJobHolder> printJobHolders, ListView listView)
    {
        super();
        mContext = context;
        mJobHolders = printJobHolders;
        mListView = listView;
        // A null list is allowed; getItemId, getItem, getCount and the job queries treat it as
        // empty through Utils.emptyIfNull.
        if(mJobHolders != null)
        {
            // update the state but do not notify the listener because he is
            // most probably not initialized yet
            updateCheckedJobState(false);
        }
        
        // Colours and strings are looked up once here and handed to every PrintJobView, so getView
        // does no resource lookups.
        Resources res = mContext.getResources();
        mCachedResources.defaultSideSlideColour = res.getColor(R.color.job_side_background_light);
        mCachedResources.releaseSideSlideColour = res.getColor(R.color.job_side_background_dark);
        mCachedResources.defaultSideSlideString = res.getString(R.string.job_background_text_default);
        mCachedResources.releaseSideSlideString = res.getString(R.string.job_background_text_release);
        mCachedResources.deletingSideSlideString = res.getString(R.string.job_background_text_deleting);
        mCachedResources.at = res.getString(R.string.at);
    }
    
    /**
     * Returns the print job holders.
     * 
     * @return the print job holders
     */
    public List<PrintJobHolder> getJobHolders()
    {
        return mJobHolders;
    }
    
    /**
     * Get all selected print jobs
     * 
     * @return all print jobs that are selected .
     */
    public List<PrintJobHolder> getSelectedAvailableJobs()
    {
        List<PrintJobHolder> selectedPrintJobs = new ArrayList<PrintJobHolder>();
        for(PrintJobHolder jobHolder : Utils.emptyIfNull(mJobHolders))
        {
            // Only jobs in UIState.DEFAULT count; a selected job in another state is left out.
            if(jobHolder.isSelected() && jobHolder.getUIState() == UIState.DEFAULT)
            {
                selectedPrintJobs.add(jobHolder);
            }
        }
        return selectedPrintJobs;
    }
    
    /**
     * Get all available jobs
     * 
     * @return All available jobs
     */
    public List<PrintJobHolder> getAvailableJobs()
    {
        List<PrintJobHolder> availablePrintJobs = new ArrayList<PrintJobHolder>();
        for(PrintJobHolder jobHolder : Utils.emptyIfNull(mJobHolders))
        {
            if(jobHolder.getUIState() == UIState.DEFAULT)
            {
                availablePrintJobs.add(jobHolder);
            }
        }
        return availablePrintJobs;
    }
    
    /**
     * Sets all available print jobs to be selected.
     */
    public void selectAllAvailableJobs()
    {
        if(mJobHolders == null)
            return;
        
        for(PrintJobHolder jobHolder : mJobHolders)
        {
            // Jobs not in UIState.DEFAULT keep their selection unchanged.
            if(jobHolder.getUIState() == UIState.DEFAULT)
            {
                jobHolder.setSelected(true);
            }
        }
        updateCheckedJobState();
        notifyDataSetChanged();
    }
    
    /**
     * Deselects all jobs.
     */
    public void deselectAllJobs()
    {
        if(mJobHolders == null)
            return;
        
        for(PrintJobHolder jobHolder : mJobHolders)
        {
            jobHolder.setSelected(false);
        }
        updateCheckedJobState();
        notifyDataSetChanged();
    }
    
    /**
     * <p>
     * Updates to the specified UIState the job with the specified name and deselects it.
     * This function does not refresh the whole adapter and updates only the corresponding
     * job holder.
     * </p>
     * <p>
     * If a PrintJobView for the job is visible on the screen then it restores its UI state
     * </p>
     * 
     * @param jobName
     *            the job name
     * @param newState
     *            the new UI state
     */
    public void updateUIStateByName(String jobName, UIState newState)
    {
        // The holder and a visible view are handled separately; a job may have one without the
        // other.
        PrintJobHolder jobHolder = getJobByName(jobName);
        if(jobHolder != null)
        {
            jobHolder.setUIState(newState);
            jobHolder.setSelected(false);
        }
        
        // take care of any visible slide view
        final PrintJobView slide = (PrintJobView)getSlideByName(jobName);
        // The slide is null when the job is scrolled off screen; its state is then applied by
        // getView on rebind.
        if(slide != null)
        {
            slide.restoreUIState();
        }
    }
    
    /**
     * Gets the jobs display name by name
     * 
     * @param jobName
     *            the job name
     * 
     * @return the job display name by name
     */
    public String getJobDisplayNameByName(String jobName)
    {
        PrintJobHolder jobHolder = getJobByName(jobName);
        // Null when no job has that name or the name is null.
        return jobHolder == null ? null : jobHolder.getJobDisplayName();
    }
    
    /**
     * <p>
     * Retrieve a job holder belonging to this PrintJobAdapter
     * </p>
     * <p>
     * If jobName is null a null is returned
     * </p>
     * 
     * @param jobName
     *            the job name
     * 
     * 
     * @return the job holder if a match is found, null otherwise.
     */
    public PrintJobHolder getJobByName(String jobName)
    {
        // TODO: iterating as a mean to find a jobHoldersis OK up to a certain number of jobHolders
        // TODO: find a way to optimize the algorithm when the number of jobHolders
        // TODO: will become bigger.
        PrintJobHolder result = null;
        // Returns the first match only; duplicate names are not checked.
        if(jobName != null)
        {
            for(PrintJobHolder job : Utils.emptyIfNull(mJobHolders))
            {
                if(jobName.equals(job.getJobName()))
                {
                    result = job;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * <p>
     * Removes the first occurrence of a JobHolder having the same name. If there is such a PrintJob. The
     * jobHolderslist is shifted to the left (subtracts one from the index of each job holders which was after the
     * specified position).
     * </p>
     * <p>
     * If jobName is null, a log warning message is prompted and no attempt is done to find a jobHolderswith null
     * jobHolders
     * </p>
     * 
     * @param jobName
     *            the job name
     */
    public void removeJobByName(String jobName)
    {
        if(jobName == null)
        {
            Log.w(TAG, "removeJobByName() is trying to delete from a null job name");
            return;
        }
        // TODO: iterating as a mean to find a jobHoldersis OK up to a certain number of jobHolders
        // TODO: find a way to optimize the algorithm when the number of jobHolders
        // TODO: will become bigger. Perhaps a Map data structure?
        int size = Utils.emptyIfNull(mJobHolders).size();
        for(int index = 0; index < size; ++index)
        {
            if(jobName.equals(Utils.emptyIfNull(mJobHolders).get(index).getJobName()))
            {
                Utils.emptyIfNull(mJobHolders).remove(index);
                // The checked state is recomputed before notifying, so the listener sees counts
                // without the removed job.
                updateCheckedJobState();
                notifyDataSetChanged();
                break;
            }
        }
    }
    
    /**
     * <p>
     * Same as removeJobByName but animates the removal process of the view belonging to such a job holders, if any.
     * </p>
     * 
     * @param jobName
     *            the job name
     * @param fail
     *            passed on to the background view when it is shown
     */
    
    public void animatedRemoveJobByName(String jobName, boolean fail)
    {
        if(jobName == null)
        {
            Log.w(TAG, "animatedRemoveJobByName() is trying to delete from a null job name");
            return;
        }
        
        /**
         * The top coordinate of every visible child is stored by item id before the job is removed. After the
         * removal, an OnPreDrawListener compares the new top values with the stored ones and slides every child from
         * its old place to the new one, while the background view, shown in place of the removed item, is scaled
         * out on the Y axis and hidden at the end of the animation.
         */
        HashMap<Long, Integer> itemIdTopMap = new HashMap<Long, Integer>();
        // Tops are recorded before removal, keyed by stable item id, because positions shift once
        // the job is gone.
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        // -1 marks a job that was not visible; the background then receives -1 bounds.
        int deletedViewOldTop = -1;
        int deletedViewOldBottom = -1;
        long oldTopItemId = FOOTER_ID;
        long oldBottomItemId = FOOTER_ID;
        for(int i = 0; i < mListView.getChildCount(); ++i)
        {
            View child = mListView.getChildAt(i);
            long currentItemId = getItemId(firstVisiblePosition + i);
            if(currentItemId != FOOTER_ID)
            {
                PrintJobHolder job = (PrintJobHolder)getItem(firstVisiblePosition + i);
                if(jobName.equals(job.getJobName()))
                {
                    // find old top&bottom values for view to be deleted, if any.
                    deletedViewOldTop = child.getTop();
                    deletedViewOldBottom = child.getBottom();
                    // The neighbours are recorded so the background can shrink toward the gap
                    // between them after the list relayouts.
                    if(firstVisiblePosition + i > 0)
                    {
                        oldTopItemId = getItemId(firstVisiblePosition + i - 1);
                    }
                    if(firstVisiblePosition + i < getCount() - 1)
                    {
                        oldBottomItemId = getItemId(firstVisiblePosition + i + 1);
                    }
                }
                else
                {
                    itemIdTopMap.put(currentItemId, child.getTop());
                }
            }
            else
            {
                // The footer row is stored under FOOTER_ID so it also slides into place.
                itemIdTopMap.put(FOOTER_ID, child.getTop());
                
            }
        }
        
        // old top stored in itemIdTopMap. Remove view from adapter.
        removeJobByName(jobName);
        
        // animates the unique background element of this listView
        final BackgroundView bg = ((BackgroundView)((MainActivity)mContext).findViewById(R.id.background_item));
        bg.showBackground(deletedViewOldTop, deletedViewOldBottom, fail);
        ViewTreeObserver observer = mListView.getViewTreeObserver();
        
        final int deletedOldTop = deletedViewOldTop;
        final int deletedOldBottom = deletedViewOldBottom;
        final long finalOldTopItemId = oldTopItemId;
        final long finalOldBottomItemId = oldBottomItemId;
        observer.addOnPreDrawListener(new OnPreDrawListener()
        {
            // -1 means that neighbour was not found after layout. With no upper neighbour the
            // pivot is the removed row's old top; with only an upper one it is the old bottom;
            // with both it is the upper neighbour's new bottom.
            private int calculatePivotY(int topPivot, int bottomPivot)
            {
                int pivotY = topPivot;
                if(topPivot == -1 && bottomPivot == -1)
                {
                    pivotY = deletedOldTop;
                }
                else if(topPivot == -1 && bottomPivot != -1)
                {
                    pivotY = deletedOldTop;
                }
                else if(topPivot != -1 && bottomPivot == -1)
                {
                    pivotY = deletedOldBottom;
                }
                return pivotY;
            }
            
            @Override
            public boolean onPreDraw()
            {
                // Removed first so the animation is set up on only the first draw after the
                // change.
                observer.removeOnPreDrawListener(this);
                int topPivotY = -1;
                int bottomPivotY = -1;
                
                int firstVisiblePosition = mListView.getFirstVisiblePosition();
                
                for(int i = 0; i < mListView.getChildCount(); ++i)
                {
                    View child = mListView.getChildAt(i);
                    long currentItemId = getItemId(firstVisiblePosition + i);
                    Integer oldTop = itemIdTopMap.get(currentItemId);
                    int newTop = child.getTop();
                    if(finalOldTopItemId != FOOTER_ID && currentItemId == finalOldTopItemId)
                    {
                        topPivotY = child.getBottom();
                    }
                    if(finalOldBottomItemId != FOOTER_ID && currentItemId == finalOldBottomItemId)
                    {
                        bottomPivotY = child.getTop();
                    }
                    // A row with no recorded top just scrolled into view; it is given a start one
                    // row below, or above for the first child. For example, a 100 px row with new
                    // top 400 starts at 500.
                    if(oldTop == null)
                    {
                        int childHeight = child.getHeight();
                        oldTop = i > 0 ? newTop + childHeight : newTop - childHeight;
                    }
                    // Delta is old minus new top, so each row starts where it was drawn and slides
                    // to 0; for example an old top of 300 and a new top of 200 give 100.
                    int delta = oldTop - newTop;
                    TranslateAnimation slideAnimation = new TranslateAnimation(0, 0, delta, 0);
                    slideAnimation.setDuration(ANIMATION_DURATION);
                    child.startAnimation(slideAnimation);
                }
                
                int pivotX = bg.getWidth() / 2;
                int pivotY = calculatePivotY(topPivotY, bottomPivotY);
                
                // execute scale animation on background too
                ScaleAnimation scaleOut = new ScaleAnimation(1, 1, 1, 0, pivotX, pivotY);
                scaleOut.setDuration(ANIMATION_DURATION);
                scaleOut.setAnimationListener(new AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {}
                    
                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {}
                    
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // Hidden only when the scale ends, so it covers the gap for the whole
                        // animation.
                        bg.hideBackground();
                    }
                });
                bg.startAnimation(scaleOut);
                // True lets this frame draw, with the animations starting from their initial
                // offsets.
                return true;
            }
        });
    }
    
    /**
     * Returns the associated slide view to a specified name(if the slide is visible).
     * 
     * @param jobName
     *            the job name
     * 
     * @return the SlideView if it is attached to a ListView, null otherwise.
     */
    private SlideView getSlideByName(String jobName)
    {
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        for(int i = 0; i < mListView.getChildCount(); ++i)
        {
            View child = mListView.getChildAt(i);
            int currentAdapterId = firstVisiblePosition + i;
            long currentItemId = getItemId(currentAdapterId);
            if(currentItemId != FOOTER_ID)
            {
                PrintJobHolder job = (PrintJobHolder)getItem(currentAdapterId);
                if(jobName.equals(job.getJobName()))
                {
                    // The cast assumes every visible non-footer row is a SlideView.
                    return (SlideView)child;
                }
            }
        }
        return null;
    }
    
    /**
     * True is required for the id-based matching in animatedRemoveJobByName; job ids must be
     * unique and fixed per job.
     */
    @Override
    public boolean hasStableIds()
    {
        return true;
    }
    
    @Override
    public long getItemId(int position)
    {
        long jobId = FOOTER_ID;
        List<PrintJobHolder> jobHolders = Utils.emptyIfNull(mJobHolders);
        final int jobHoldersSize = jobHolders.size();
        // Positions of jobs are read from the list; the size itself, one past the last job, and any
        // position past it (a row left from before a removal) map to FOOTER_ID.
        if(position < jobHoldersSize)
        {
            jobId = jobHolders.get(position).getJobId();
        }
        return jobId;
    }
    
    @Override
    public int getCount()
    {
        return Utils.emptyIfNull(mJobHolders).size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return Utils.emptyIfNull(mJobHolders).get(position);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View availableView;
        // Unlike the other accessors this reads mJobHolders directly and does not go through
        // emptyIfNull.
        PrintJobHolder jobHolder = mJobHolders.get(position);
        if(convertView != null)
        {
            // Recycled views are rebound to the new holder instead of recreated.
            availableView = convertView;
            ((PrintJobView)availableView).setPrintJobHolderAndUpdateUI(jobHolder);
        }
        else
        {
            availableView = new PrintJobView(mContext, jobHolder, this, this, this, mCachedResources);
        }
        return availableView;
    }
    
    /**
     * Called when the user drags a slide view.
     */
    @Override
    public void onDrag(float slideX)
    {
        // Stops the ListView from taking the gesture as a scroll while a row is dragged sideways.
        mListView.requestDisallowInterceptTouchEvent(true);
    }
    
    @Override
    public void onJobCheckedChange(PrintJobHolder jobHolder, boolean isChecked)
    {
        updateCheckedJobState();
    }
    
    public void updateCheckedJobState()
    {
        updateCheckedJobState(true);
    }
    
    private void updateCheckedJobState(boolean notifyListener)
    {
        int availableJobsCount = getAvailableJobs().size();
        int checkedJobsCount = getSelectedAvailableJobs().size();
        
        // Zero checked gives NONE even when no jobs are available; ALL needs at least one checked
        // job.
        if(checkedJobsCount == 0)
        {
            mCheckedJobState = CheckedJobState.NONE;
        }
        else if(checkedJobsCount == availableJobsCount)
        {
            mCheckedJobState = CheckedJobState.ALL;
        }
        else
        {
            mCheckedJobState = CheckedJobState.SOME;
        }
        
        if(notifyListener && mOnCheckedJobChangeListener != null)
        {
            mOnCheckedJobChangeListener.onJobCheckedStateChange(mCheckedJobState, availableJobsCount);
        }
    }
    
    @Override
    public void onRequestDeleteJob(PrintJobView jobView)
    {
        // Updated before the delete action so the listener's state is current when it runs.
        updateCheckedJobState();
        ((MainActivity)mContext).actionDeleteJob(jobView);
    }
    
    public void setOnCheckedJobChangeListener(OnJobCheckedStateChangeListener onCheckedJobChangeListener)
    {
        mOnCheckedJobChangeListener = onCheckedJobChangeListener;
    }
    
    /**
     * Gets the on checked job change listener.
     * 
     * @return the on checked job change listener
     */
    public OnJobCheckedStateChangeListener getOnCheckedJobChangeListener()
    {
        return mOnCheckedJobChangeListener;
    }
    
    /**
     * Gets the checked job state.
     * 
     * @return the checked job state
     */
    public CheckedJobState getCheckedJobState()
    {
        return mCheckedJobState;
    }
    
    /**
     * Sets the job holders for the adapter.
     * 
     * @param jobHolders
     *            the new job holders
     */
    public void setJobHolders(List<PrintJobHolder> jobHolders)
    {
        mJobHolders = jobHolders;
        // The listener is not notified here, and notifyDataSetChanged is left to the caller.
        updateCheckedJobState(false);
    }
    
    public static class CachedResources
    {
        public int defaultSideSlideColour;
        public int releaseSideSlideColour;
        
        public String defaultSideSlideString;
        public String releaseSideSlideString;
        public String deletingSideSlideString;
        
        public String at;
    }
}
