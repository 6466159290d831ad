/*
 * Shows a themed Android panel where the current user chooses which members of a class a highlight
 * or note is shared with. The host Context must implement ISharingSettingListner, and
 * setUgcItemData must run after construction to fill the note preview, the class spinner and the
 * member list. buildUserList turns the chosen class's members into one flat list of section
 * headers and user rows, and list taps toggle selection on that list. saveSharing copies the
 * selected user IDs into the highlight's share set and hands the highlight to the listener for
 * saving. Back, cancel and share taps go to an OnShareViewItemClickListener, while cancelClicked
 * and shareData disable the buttons and send the fragment back to its main screen.
 */
package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.database.datamodels.ListItemUserDAO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.customui.interfaces.ISharingSettingListner;
import com.rentalio.customui.interfaces.IUser;
import com.rentalio.customui.mydata.MyDataFragment;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Serves as its own click listener for the back, cancel and share controls, and as the spinner's
 * selection listener, so picking another class rebuilds the member list.
 */
public class UGCEnterpriseItemSharingScreen
        extends LinearLayout
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Context context;
    private LayoutInflater layoutInflater;
    private View rootView;

    private TextView highlightTitleView, chapterNameView, dateView, highlightDataView;
    private LinearLayout backBtnHolder;
    private Button shareButton;
    private Button cancelButton;
    private Spinner classesSpinner;
    private TextView titleView;
    private View divider;
    private TextView shareWithLabelTV;
    private ClassesSpinnerAdapter classesAdapter;
    private TextView resourceTypeBtn;
    private HighlightVO highlight = null;
    private ArrayList<ListItemUserDAO> userList;
    private ListView listView;
    /**
     * Learner rows from the latest buildUserList call, kept so the learner section header can be
     * recomputed after each toggle.
     */
    ArrayList<ListItemUserDAO> learnerList;
    private TextView noUserText;
    private TextView backBtnText;
    private Typeface typeface;

    private MyDataFragment myDataFragment;
    private OnShareViewItemClickListener shareClickListener;
    private ISharingSettingListner sharingListener;
    /**
     * Stays null until setUgcItemData supplies the classes.
     */
    private ArrayList<IClass> classes = null;
    private UserClassVO selectedClass;

    private String roleName;

    private StickyNoteShareAdapter shareAdapter;

    /**
     * The viewer's own ID, which buildUserList leaves out so nobody is offered sharing with
     * themselves.
     */
    private long currentUserId;

    private ThemeUserSettingVo themeSettings;

    public UGCEnterpriseItemSharingScreen(Context con, MyDataFragment fragment,
            ThemeUserSettingVo themeUserSettingVo) {
        super(con);
        this.context = con;
        // The cast throws ClassCastException if the hosting Context does not implement
        // ISharingSettingListner.
        this.sharingListener = (ISharingSettingListner) con;
        this.myDataFragment = fragment;
        this.themeSettings = themeUserSettingVo;
        layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this as the root attaches the layout to this view, and inflate then
        // returns the root, so rootView is this panel itself.
        rootView = layoutInflater.inflate(R.layout.new_share_ugcitem_layout, this);
        // Gives the panel a white rounded-rectangle background with a border in the theme's main
        // color; Color.parseColor throws IllegalArgumentException if a theme color string is
        // malformed.
        rootView.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE,
                new float[]{2, 2, 2, 2, 2, 2, 2, 2}, 2,
                Color.parseColor(themeSettings.getmKitabooMainColor())));
        backBtnHolder = (LinearLayout) rootView.findViewById(R.id.backBtnHolder);
        backBtnHolder.setOnClickListener(this);
        backBtnText = (TextView) rootView.findViewById(R.id.backBtnTV);

        titleView = (TextView) rootView.findViewById(R.id.title);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        shareButton = (Button) rootView.findViewById(R.id.btnShare);
        divider = rootView.findViewById(R.id.divider1);
        shareWithLabelTV = (TextView) rootView.findViewById(R.id.shareThisNoteWithLableTV);

        // The share button gets no listener here; setShareButtonClickListner attaches one only
        // once the member list has rows.
        cancelButton.setOnClickListener(this);

        listView = (ListView) rootView.findViewById(R.id.note_share_middle_container);
        RelativeLayout spinnerHolder =
                (RelativeLayout) rootView.findViewById(R.id.classesDropDownContainer);
        highlightTitleView = (TextView) rootView.findViewById(R.id.txttitle);
        chapterNameView = (TextView) rootView.findViewById(R.id.txtChapterName);
        dateView = (TextView) rootView.findViewById(R.id.txtdate);
        highlightDataView = (TextView) rootView.findViewById(R.id.txthighlightdata);

        noUserText = (TextView) rootView.findViewById(R.id.noUserInGroup);

        cancelButton.setTextColor(Color.parseColor(themeSettings.getReaderFont()));

        shareButton.setTextColor(Color.parseColor(themeSettings.getmKitabooMainColor()));
        titleView.setTextColor(Color.parseColor(themeSettings.getmKitabooMainColor()));
        divider.setBackgroundColor(Color.parseColor(themeSettings.getmKitabooMainColor()));
        shareWithLabelTV.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
        shareWithLabelTV.setTextSize(16);
        chapterNameView
                .setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_metadata()));
        dateView
                .setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_metadata()));
        highlightTitleView.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
        highlightDataView.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
        backBtnText.setTextColor(Color.parseColor(themeSettings.getmKitabooMainColor()));

        resourceTypeBtn = (TextView) rootView.findViewById(R.id.btnresourcetype);
        classesSpinner = (Spinner) rootView.findViewById(R.id.classesSpinner);
        classesAdapter = new ClassesSpinnerAdapter(this.context);
        // classes is still null at this point, so the spinner starts empty until setUgcItemData
        // supplies data.
        classesAdapter.setData(this.classes);
        classesSpinner.setAdapter(classesAdapter);
        classesSpinner.setOnItemSelectedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                toggleItemSelection(position);

            }

        });
        applyFont();

    }

    /**
     * Ignores rows that are disabled because they were already shared when the list was built, but
     * still re-syncs the learner header and refreshes the adapter. Tapping the INSTRUCTOR header
     * sets every INSTRUCTOR row, the header included, to the opposite of the header's current
     * state. The LEARNER header does the same for learners through setLearnersSelected. Any other
     * row just flips its own state.
     */
    private void toggleItemSelection(int position) {
        if (userList.get(position).isEnabled()) {

            if (userList.get(position).getRoleName().equalsIgnoreCase("INSTRUCTOR")
                    && userList.get(position).isSection()) {

                if (userList.get(position).isSelected()) {
                    for (ListItemUserDAO u : userList) {
                        if (u.getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
                            u.setSelected(false);
                        }
                    }
                } else {
                    for (ListItemUserDAO u : userList) {
                        if (u.getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
                            u.setSelected(true);
                        }
                    }
                }
            } else if (userList.get(position).getRoleName().equalsIgnoreCase("LEARNER")
                    && userList.get(position).isSection()) {
                if (userList.get(position).isSelected()) {
                    // Clearing the learner header leaves learners already in the share set
                    // selected, because setLearnersSelected restores them from that set.
                    setLearnersSelected(false);
                } else {
                    setLearnersSelected(true);
                }
            } else {
                if (userList.get(position).isSelected()) {
                    userList.get(position).setSelected(false);
                } else {
                    userList.get(position).setSelected(true);
                }
            }
        }
        updateAllStudentsSelection(); // keep the 'All Students' header in sync
        shareAdapter.setData(userList);
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * Only ever adds IDs to the highlight's share set and never removes any. With shouldRefresh
     * false, as on a class switch, the current choices are merged into the in-memory highlight and
     * the listener is not called.
     */
    private void saveSharing(boolean shouldRefresh) {
        if (this.highlight != null && this.userList != null && this.userList.size() > 0) {

            if ((this.roleName.equals("INSTRUCTOR")) && shouldRefresh
                    && selectedClass.isNoteTeacherStudentSharing()) {
                // When an instructor shares in a class that allows teacher-to-student sharing,
                // every other instructor of the class is added first.
                for (IUser userVO : selectedClass.getStudentList()) {
                    if (userVO.getRoleName().equalsIgnoreCase("INSTRUCTOR")
                            && userVO.getUserID() != currentUserId) {
                        if (!highlight.getUserShareColl()
                                .contains(userVO.getUserID())) {
                            // The long user ID is narrowed to int to match the Integer share set.
                            highlight.getUserShareColl().add((int) userVO.getUserID());
                        }
                    }
                }
            }

            for (ListItemUserDAO userVO : this.userList) {
                if (userVO.isSelected()) {
                    // A selected instructor row, whether the header or a single teacher, adds
                    // every INSTRUCTOR member of the class rather than just that row.
                    if (userVO.getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
                        // share with every instructor of the class
                        for (IUser member : this.selectedClass.getStudentList()) {
                            if (member.getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
                                this.highlight.getUserShareColl()
                                        .add((int) member.getUserID());
                            }

                        }

                    } else {
                        // The learner section header has the student string as its display name,
                        // so this test skips the header and adds only real learners.
                        if (!userVO.getDisplayName().equalsIgnoreCase(
                                getResources().getString(R.string.student))) {
                            this.highlight.getUserShareColl().add((int) userVO.getUserID());
                        }
                    }
                }
            }

            // Marks the highlight as unsynced and as having changed sharing, so it is treated as
            // needing another sync.
            this.highlight.setSyncStatus(false);
            this.highlight.setSharedDataChanged(true);

            // An item with a server UGC ID, for example 15, is saved in mode "M"; one whose ID is
            // 0 or less is saved as "N".
            if (this.highlight.getUGCID() > 0) {
                this.highlight.setMode("M");
            } else {
                this.highlight.setMode("N");
            }
            if (this.sharingListener != null && shouldRefresh)
                this.sharingListener.saveMydataHiglightedNotetoDatabase(this.highlight,
                        this.selectedClass, myDataFragment);
        }
    }

    /**
     * Uses the font file chosen in Utils when one is set and falls back to the bundled reader font
     * otherwise. It also gives the back button its icon text.
     */
    private void applyFont() {
        String selectedFontPath = com.rentalio.epubreader.Utility.Utils.getFontFilePath();
        if (selectedFontPath != null && !selectedFontPath.isEmpty()) {
            typeface = TypefaceCache.loadTypeface(this.context, selectedFontPath);
        } else {
            typeface = TypefaceCache.loadTypeface(this.context, "kitabooread.ttf");
        }
        resourceTypeBtn.setTypeface(typeface);
        resourceTypeBtn.setAllCaps(false);
        backBtnText.setTypeface(typeface);
        backBtnText.setAllCaps(false);
        backBtnText.setText(PlayerUIConstants.UD_SHARE_UGC_ITEM_BACK_IC_TEXT);

    }

    /**
     * Each class member other than the viewer becomes a row, preselected and disabled if their ID
     * is already in the share set. Learners always go into learnerList. Other roles are collected
     * only when the viewer is not an INSTRUCTOR. For example, an instructor in a class with two
     * instructors, three learners and teacher-to-student sharing on gets the student header
     * followed by the three learners.
     */
    private ArrayList<ListItemUserDAO> buildUserList(UserClassVO userClass) {

        learnerList = new ArrayList<ListItemUserDAO>();
        ArrayList<ListItemUserDAO> teacherList = new ArrayList<ListItemUserDAO>();
        ArrayList<ListItemUserDAO> allUserList = new ArrayList<ListItemUserDAO>();

        for (int i = 0; i < userClass.getStudentList().size(); i++) {

            if (currentUserId != userClass.getStudentList().get(i).getUserID()) {

                ListItemUserDAO _user;
                _user = toListItem(userClass.getStudentList().get(i));
                _user.setSelected(isUserShared(_user.getUserID(), this.highlight.getUserShareColl()));
                if (_user.isSelected()) {
                    _user.setEnabled(false);
                }
                if (_user.getRoleName().equalsIgnoreCase("LEARNER")) {
                    learnerList.add(_user);
                } else {
                    // An instructor viewer never gets teacher rows, so teacherList stays empty for
                    // them.
                    if (!roleName.equals("INSTRUCTOR")) {
                        teacherList.add(_user);
                    }
                }
            }

        }

        if (teacherList.size() > 0) {

            ListItemUserDAO _user = new ListItemUserDAO();
            _user.setDisplayName(getResources().getString(R.string.teacher));
            _user.setSection(true);
            _user.setRoleName("INSTRUCTOR");
            // The teacher header counts as shared when the first other instructor in class order
            // is already in the share set.
            long toShare = 0;
            for (IUser user : userClass.getStudentList()) {
                if (user.getRoleName().equalsIgnoreCase("INSTRUCTOR")
                        && currentUserId != user.getUserID()) {
                    toShare = user.getUserID();
                    break;
                }
            }
            _user.setSelected(isUserShared(toShare, this.highlight.getUserShareColl()));

            if (_user.isSelected()) {
                _user.setEnabled(false);
            }

            // The teacher header and teacher rows are shown only to a learner in a class that
            // allows student-to-teacher sharing.
            if (roleName.equalsIgnoreCase("LEARNER")
                    && userClass.isNoteStudentTeacherSharing()) {
                allUserList.add(_user); 
                for (ListItemUserDAO user : teacherList) {
                    allUserList.add(user); 
                }
            }

        }
        // The learner section appears only when there are learners and the viewer's role has its
        // sharing flag on: teacher-to-student for instructors, student-to-student for learners.
        if (learnerList.size() > 0
                && ((roleName.equalsIgnoreCase("INSTRUCTOR")
                && userClass.isNoteTeacherStudentSharing()) || (roleName
                .equalsIgnoreCase("LEARNER") && userClass.isNoteStudentStudentSharing()))) {
            addLearnerSection(allUserList); 
        }
        return allUserList; 
    }

    /**
     * Puts the learner header ahead of the learners, in class order. The header starts selected
     * only if every learner row is already selected.
     */
    private void addLearnerSection(ArrayList<ListItemUserDAO> allUserList) {

        ListItemUserDAO _user = new ListItemUserDAO();
        _user.setDisplayName(getResources().getString(R.string.student));
        _user.setSection(true);
        _user.setSelected(isAllSelected(learnerList));
        _user.setRoleName("LEARNER");
        allUserList.add(_user);

        for (ListItemUserDAO user : learnerList) {
            allUserList.add(user);
        }

    }

    /**
     * Copies identity and role fields into a fresh row; the caller sets selection and enabled
     * state, and the role decides which section the row goes in.
     */
    private ListItemUserDAO toListItem(IUser userVO) {

        ListItemUserDAO listItemUserDAO = new ListItemUserDAO();
        listItemUserDAO.setUserID(userVO.getUserID());
        listItemUserDAO.setFirstName(userVO.getFirstName());
        listItemUserDAO.setLastName(userVO.getLastName());
        listItemUserDAO.setEmail(userVO.getEMail());
        listItemUserDAO.setDisplayName(userVO.getDisplayName());
        listItemUserDAO.setUserName(userVO.getUserName());
        listItemUserDAO.setPassword(userVO.getPassword());
        listItemUserDAO.setUserToken(userVO.getToken());
        listItemUserDAO.setClientID(userVO.getClientID());
        listItemUserDAO.setRoleName(userVO.getRoleName());
        return listItemUserDAO;
    }

    /**
     * Does a linear scan that compares each int entry with the long ID by widening. For example,
     * with a share set of {12, 40}, an ID of 40 gives true.
     */
    private boolean isUserShared(long userId, HashSet<Integer> userShareColl) {

        boolean isUserShared = false;

        for (int _userId : userShareColl) {
            if (_userId == userId) {
                isUserShared = true;
                break;
            }
        }

        return isUserShared;
    }

    /**
     * Share taps reach onClick only while this listener is attached, so an empty member list
     * leaves the button inert.
     */
    private void setShareButtonClickListner(boolean clickListnerEnabled) {

        if (clickListnerEnabled) {
            shareButton.setOnClickListener(this);
        } else {
            shareButton.setOnClickListener(null);
        }

    }

    /**
     * Selecting marks every LEARNER row, the header included. Deselecting clears them, except
     * learners already in the highlight's share set, who stay selected.
     */
    private void setLearnersSelected(boolean to_select) {

        if (to_select) {
            for (ListItemUserDAO user : userList) {
                if (user.getRoleName().equalsIgnoreCase("LEARNER")) {
                    user.setSelected(true);
                }
            }
        } else {
            for (ListItemUserDAO user : userList) {
                if (user.getRoleName().equalsIgnoreCase("LEARNER")) {
                    user.setSelected(isInShareSet(user));
                }
            }
        }

    }

    /**
     * Does the same membership test as isUserShared, always against the current highlight's share
     * set.
     */
    private boolean isInShareSet(ListItemUserDAO user) {

        for (int _userId : this.highlight.getUserShareColl()) {
            if (_userId == user.getUserID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the learner header by the literal display name "All Students", then sets it from the
     * state of learnerList.
     */
    private void updateAllStudentsSelection() {

        for (ListItemUserDAO user : userList) {
            if (user.isSection() && user.getDisplayName().equalsIgnoreCase("All Students")) {
                user.setSelected(isAllSelected(learnerList));
            }
        }

    }

    /**
     * Must be set before any button is tapped, because onClick calls this listener without a null
     * check.
     */
    public void setOnclickListner(OnShareViewItemClickListener onShareViewItemClickListener) {
        this.shareClickListener = onShareViewItemClickListener;
    }

    @Override
    public void onClick(View v) {

        // Chooses the action by view ID; each branch forwards the tapped view to the matching
        // listener callback.
        if (v.getId() == backBtnHolder.getId()) {
            shareClickListener.onBackbtnClicked(v);
        }

        else if (v.getId() == cancelButton.getId()) {
            shareClickListener.onCancelClicked(v);
        }

        else if (v.getId() == shareButton.getId()) {
            shareClickListener.onShareClicked(v);
        }

    }

    /**
     * Callbacks through which the panel reports taps on its back, cancel and share controls.
     */
    public interface OnShareViewItemClickListener {
        void onBackbtnClicked(View v);

        void onCancelClicked(View v);

        void onShareClicked(View v);
    }

    /**
     * Does not call saveSharing, so the listener saves nothing. Disabling the buttons first blocks
     * further taps while the fragment switches screens.
     */
    public void cancelClicked() {
        disableButtons();
        this.myDataFragment.openMainScreen();
    }

    /**
     * Persists the choices, with the instructor auto-add applied, before the buttons are disabled
     * and the main screen opens.
     */
    public void shareData() {
        this.saveSharing(true);
        disableButtons();
        this.myDataFragment.openMainScreen();

    }

    /**
     * userID is unboxed, so it must not be null. The note preview is filled only when note data is
     * non-empty. The first class is then selected and its member list built, and the share button
     * and label are set up to match.
     */
    public void setUgcItemData(HighlightVO highlight, ArrayList<IClass> _allarrayList, Long userID,
            String _roleName) {

        this.roleName = _roleName;
        this.currentUserId = userID;
        this.classes = _allarrayList;
        this.highlight = highlight;

        if (this.highlight != null) {
            highlightTitleView.setTypeface(highlightTitleView.getTypeface(), Typeface.ITALIC);
            // getNoteData must not be null here.
            if (!this.highlight.getNoteData().equals("")) {

                this.highlightTitleView.setText(this.highlight.getHighlightedText());
                chapterNameView
                        .setText(getResources().getString(R.string.ugc_mydata_chapter_label) + " "
                                + this.highlight.getChapterName());
                dateView.setText(this.context.getResources()
                        .getString(R.string.ugc_mydata_page_label) + " "
                        + highlight.getFolioID() + "  "
                        + Utils.getDateInLocalFormat(this.highlight.getDateTime(),
                        "hh:mm a dd MMM yyyy"));

                // A highlight with non-blank text gets the text icon; an empty one is shown as a
                // sticky note.
                if (highlight.getHighlightedText() != null
                        && !highlight.getHighlightedText().trim().isEmpty()) {
                    resourceTypeBtn.setText(PlayerUIConstants.SN_TEXT_IC_TEXT);
                } else {
                    resourceTypeBtn.setText(PlayerUIConstants.TB_STICKYNOTE_IC_TEXT);
                }
                if (this.highlight.getColor()
                        .equals(this.context.getResources().getColor(R.color.highlight_impotant_color))) {
                    resourceTypeBtn.setTextColor(PlayerUIConstants.SN_TEXT_IC_IMPORTANT_FC);
                    resourceTypeBtn.setBackgroundColor(this.getResources()
                            .getColor(R.color.highlight_impotant_color));
                } else {
                    resourceTypeBtn.setTextColor(PlayerUIConstants.SN_TEXT_IC_NORMAL_FC);
                    // Tries the stored color string first. If it cannot be parsed, the background
                    // falls back to the important or normal highlight color, chosen by the
                    // highlight's importance flag.
                    try {
                        resourceTypeBtn.setBackgroundColor(Color.parseColor(this.highlight.getColor()));
                    } catch (Exception e) {
                        if(this.highlight.isImportant()){
                            resourceTypeBtn.setBackgroundColor(this.getResources()
                                    .getColor(R.color.highlight_impotant_color));
                        }else {
                            resourceTypeBtn.setBackgroundColor(this.getResources()
                                    .getColor(R.color.highlight_normal_color));
                        }
                    }
                }
                highlightDataView.setVisibility(View.VISIBLE);
                highlightDataView.setText(this.highlight.getNoteData());

            }
        }

        if (this.classes != null) {

            this.classesAdapter.setData(this.classes);
            this.classesAdapter.notifyDataSetChanged();
            this.classesSpinner.setSelection(0);

            if (this.classes != null && this.classes.size() > 0) {

                // The first class is shown first. The cast assumes every IClass here is a
                // UserClassVO.
                this.selectedClass = (UserClassVO) this.classes.get(0);
                this.userList = buildUserList(this.selectedClass);

                if (this.userList != null && this.userList.size() > 0) {
                    this.setShareButtonClickListner(true);
                    this.shareWithLabelTV.setVisibility(View.VISIBLE);
                    // The spinner is enabled only when there is more than one class, and the label
                    // then asks the user to choose a class.
                    if (this.classes.size() > 1) {
                        // setting the view to display instructions to
                        // select the class
                        this.classesSpinner.setEnabled(true);
                        this.classesSpinner.setOnItemSelectedListener(this);
                        shareWithLabelTV.setText(R.string.select_class);
                    } else {
                        this.classesSpinner.setEnabled(false);
                        shareWithLabelTV.setText(R.string.share_this_note_with);
                    }

                } else {
                    // With no eligible members, the empty-view text shows, and the share button is
                    // dimmed, disabled and left without a listener.
                    this.listView.setEmptyView(noUserText);
                    this.listView.getEmptyView().setVisibility(View.VISIBLE);// setting empty view
                    this.shareButton
                            .setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    this.shareButton.setEnabled(false);
                    this.shareButton.setAlpha(0.5f);
                    this.setShareButtonClickListner(false);
                    shareWithLabelTV.setVisibility(View.INVISIBLE);

                }
            }
        }

        // The adapter is created whenever a list was built, including an empty one, so the list
        // view's empty view can show.
        if (this.userList != null && this.userList.size() >= 0) {

            this.shareAdapter = new StickyNoteShareAdapter(this.getContext(), this.userList);
            this.listView.setAdapter(this.shareAdapter);
            this.listView.setDivider(null);
            this.listView.setDividerHeight(-1);

        }

    }

    /**
     * First merges the current choices into the highlight's share set without saving, then
     * rebuilds the list for the new class. Users picked earlier therefore appear already selected
     * and disabled. The share button is enabled and colored only when the new list has rows. The
     * adapter refresh is skipped if setUgcItemData has not yet created it.
     */
    @Override
    public void onItemSelected(AdapterView<?> spinner, View arg1, int position, long arg3) {

        if (this.classes.size() > 0) {
            this.saveSharing(false);
            this.selectedClass = (UserClassVO) this.classes.get(position);
            userList = buildUserList(this.selectedClass);

            boolean hasUsers = this.userList.size() > 0;
            this.shareButton.setTextColor(Color.parseColor(hasUsers
                    ? themeSettings.getmKitabooMainColor() : themeSettings.getReaderFont()));
            this.shareButton.setEnabled(hasUsers);
            this.shareButton.setAlpha(hasUsers ? 1f : 0.5f);
            this.setShareButtonClickListner(hasUsers);

            if (this.shareAdapter != null) {
                this.shareAdapter.setData(this.userList);
                this.shareAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    public void enableButtons() {

        this.cancelButton.setEnabled(true);
        this.shareButton.setEnabled(true);
        this.backBtnHolder.setEnabled(true);
    }

    /**
     * Disabling all three controls keeps repeated taps from firing while the fragment switches
     * back to its main screen.
     */
    public void disableButtons() {

        this.cancelButton.setEnabled(false);
        this.shareButton.setEnabled(false);
        this.backBtnHolder.setEnabled(false);
    }

    /**
     * Ignores non-learner rows and any row named "All Students", so an empty list gives true. For
     * example, learners A selected and B not gives false.
     */
    public boolean isAllSelected(ArrayList<ListItemUserDAO> list) {

        for (ListItemUserDAO user : list) {

            if (!user.isSelected()) {

                if (user.getRoleName().equalsIgnoreCase("LEARNER")
                        && !user.getDisplayName().equalsIgnoreCase("All Students")) {
                    return false;
                }

            }

        }

        return true;
    }

}
