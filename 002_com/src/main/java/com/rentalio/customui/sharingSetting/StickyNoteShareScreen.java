/*
 * A popup for choosing which class members a sticky note is shared with. setData loads the
 * classes, builds the first class's rows with prepareLists and shows them. Picking another class
 * in the spinner first saves the current selection into selectedUserIds and then rebuilds the
 * rows. Row clicks go through toggleUserSelection, which keeps the section header rows in step and
 * refreshes the adapter. The share button is enabled only while a new recipient is selected.
 * shareClicked runs saveSelectedUsers, which adds the chosen ids to the highlight's share
 * collection and passes the highlight and class to the listener Activity. The hosting Context must
 * implement IStickyNoteShareSettingListener, and addItemClickListner must be called before either
 * button is pressed.
 */
package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.database.datamodels.ListItemUserDAO;
import com.rentalio.database.datamodels.UserVO;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.customui.interfaces.IStickyNoteShareSettingListener;
import com.rentalio.customui.interfaces.IUser;
import com.rentalio.customui.note.NoteView;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StickyNoteShareScreen extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	private Context context;
	private RelativeLayout mainContainer;
	private View popupView;
	private TextView cancelButton;
	private TextView shareButton;
	private Spinner classesSpinner;
	private ListView listView;
	private ClassesSpinnerAdapter classesAdapter;
	private StickyNoteShareAdapter shareAdapter;
	/**
	 * The rows currently shown, including the synthetic teacher and student header rows.
	 * prepareLists replaces it whenever the class changes.
	 */
	private ArrayList<ListItemUserDAO> userList = new ArrayList<ListItemUserDAO>();
	/**
	 * Ids chosen before the class last changed. prepareLists reads it to reselect rows that are
	 * still enabled. saveSelectedUsers clears it first, so it only ever holds the selections of
	 * the list it last saved.
	 */
	private HashSet<Integer> selectedUserIds = new HashSet<>();
	private UserClassVO userClass;
	private IStickyNoteShareSettingListener settingListener;
	private TextView noUserView;
	private TextView shareNoteView;
	private ArrayList<IClass> classes = null;
	private long currentUserId;
	private String roleName;
	private HighlightVO highlight = null;
	private NoteView noteView;
	private onNoteShareItemClick itemClickListener;
	private ThemeUserSettingVo themeSettings;

	public StickyNoteShareScreen(Context context, NoteView noteView) {
		super(context);
		this.context = context;

		// Casting here throws ClassCastException if the hosting Context does not implement the
		// listener interface.
		settingListener = (IStickyNoteShareSettingListener) context;
		this.noteView = noteView;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.player_note_popup_share, this);

		init();
	}

	private void init() {
		mainContainer = (RelativeLayout) popupView
				.findViewById(R.id.mainContainer);
		cancelButton = (TextView) popupView
				.findViewById(R.id.sharingBtnCancel);
		cancelButton.setOnClickListener(this);

		shareButton = (TextView) popupView.findViewById(R.id.sharingBtnShare);

		noUserView = (TextView) popupView.findViewById(R.id.noUserInGroup);
		LinearLayout classesSpinnerContainer = (LinearLayout) popupView
				.findViewById(R.id.classesDropDownContainer);
		RelativeLayout progressContainer = (RelativeLayout) popupView
				.findViewById(R.id.progressContainer);
		classesSpinner = (Spinner) popupView.findViewById(R.id.classesSpinner);
		shareNoteView = (TextView) popupView.findViewById(R.id.shareNote);
		listView = (ListView) popupView
				.findViewById(R.id.note_share_middle_container);
		classesAdapter = new ClassesSpinnerAdapter(getContext());
		classesSpinner.setOnItemSelectedListener(this);
		listView.setOnItemClickListener(this);
		shareButton.setVisibility(View.VISIBLE);
		// The share button starts disabled at half opacity. It is enabled later only through
		// updateShareButton.
		shareButton.setEnabled(false);
		shareButton.setAlpha(0.5f);

	}

	private void applyTheme() {
		mainContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(
				Color.WHITE, new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, 1,
				Color.parseColor(themeSettings.getmKitabooMainColor())));

		TextView headerTitle = (TextView) popupView
				.findViewById(R.id.sharewithmetitle);
		headerTitle.setTextColor(Color.parseColor(themeSettings
				.getmKitabooMainColor()));
		cancelButton.setTextColor(Color.parseColor(themeSettings
				.getmKitabooMainColor()));
		shareButton.setTextColor(Color.parseColor(themeSettings
				.getmKitabooMainColor()));
	}

	/**
	 * True once any row is selected, enabled and not named "All Students". Rows already shared are
	 * disabled in prepareLists, so they do not count, and the button lights up only for new
	 * recipients.
	 */
	private boolean hasSelectedStudent() {
		boolean hasSeletedStd = false;

		for (ListItemUserDAO user : userList) {
			ListItemUserDAO item = user;

			if (item.isSelected() && item.isEnabled()
					&& !item.getDisplayName().equalsIgnoreCase("All Students")) {
				hasSeletedStd = true;
				break;
			}
		}

		return hasSeletedStd;
	}

	/**
	 * Collects the ids of every selected row into selectedUserIds and deselects those rows. When
	 * isSharing is true and at least one id was collected, the ids are appended to the highlight's
	 * share collection and saved through the listener. With isSharing false, as on a class change,
	 * the ids are only kept for prepareLists to reselect later.
	 */
	private void saveSelectedUsers(boolean isSharing) {
		boolean atLeastOneUserSelected = false;

		if (selectedUserIds != null && userList != null && userList.size() > 0) {

			// When an instructor shares and the class allows teacher-to-student sharing, this loop
			// adds each class member other than the current user. atLeastOneUserSelected stays
			// set, but the set itself is cleared just below.
			if (roleName.equals("INSTRUCTOR") && (isSharing == true)
					&& userClass.isNoteTeacherStudentSharing()) {
				List<IUser> studentList = userClass.getStudentList();

				for (IUser iUser : studentList) {
					if (roleName.equalsIgnoreCase("INSTRUCTOR")
							&& iUser.getUserID() != currentUserId
							&& !selectedUserIds.contains(iUser.getUserID())) {

						selectedUserIds.add((int) iUser.getUserID());
						atLeastOneUserSelected = true;
					}
				}

			}

			selectedUserIds.clear();
			for (ListItemUserDAO user : userList) {
				ListItemUserDAO item = user;

				if (item.isSelected()) {
					// UnSelect User
					item.setSelected(false);

					// A selected row with the INSTRUCTOR role, whether the teacher header or a
					// single teacher, adds the id of every instructor in the class.
					if (item.getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
						// Selected group is INSTRUCTOR
						List<IUser> studentList = userClass.getStudentList();

						for (IUser iUser : studentList) {
							if (iUser.getRoleName().equalsIgnoreCase(
									"INSTRUCTOR")) {
								selectedUserIds.add((int) iUser.getUserID());
								atLeastOneUserSelected = true;
							}
						}

					} else if (!item.getDisplayName().equalsIgnoreCase(
							getResources().getString(R.string.student))) {
						selectedUserIds.add((int) item.getUserID());
						atLeastOneUserSelected = true;
					}
					// The share button is re-evaluated the first time a selected row is found
					// while the button is disabled.
					if (!shareButton.isEnabled()) {
						updateShareButton();
					}
				}
			}
		}
		
		if(atLeastOneUserSelected && isSharing)
		{
			highlight.getUserShareColl().addAll(selectedUserIds);
			if(settingListener != null)
			{
				settingListener.onStickyNoteDataSaveToDataBase(highlight,userClass);
			}
		}
	}

	/**
	 * Select all available instructors
	 * 
	 * @param isSelected
	 */
	private void selectInstructors(boolean isSelected) {
		if (isSelected) {
			for (ListItemUserDAO user : userList) {
				ListItemUserDAO item = user;
				if (item.getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
					item.setSelected(true);
				}
			}
		} else {
			for (ListItemUserDAO user : userList) {
				ListItemUserDAO item = user;
				if (item.getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
					item.setSelected(false);
				}
			}
		}
	}

	/**
	 * Select learners students
	 * 
	 * @param isSelected
	 */
	private void selectLearners(boolean isSelected) {
		// Selecting sets every learner row. Deselecting does not simply clear them: each learner
		// row falls back to whether its id is still in selectedUserIds.
		if (isSelected) {
			for (ListItemUserDAO user : userList) {
				ListItemUserDAO item = user;
				if (item.getRoleName().equalsIgnoreCase("LEARNER")) {
					item.setSelected(true);
				}
			}
		} else {
			for (ListItemUserDAO user : userList) {
				ListItemUserDAO item = user;
				if (item.getRoleName().equalsIgnoreCase("LEARNER")) {
					item.setSelected(isUserSelected(item));
				}
			}
		}
	}

	/**
	 * Toggle user selection
	 * 
	 * @param position
	 */
	private void toggleUserSelection(int position) {
		// Disabled rows, meaning users the note is already shared with, ignore clicks. The All
		// Students sync and the adapter refresh below still run.
		if (userList.get(position).isEnabled()) {
			// A header row for instructors or learners selects or deselects its whole group. Any
			// other row just flips its own flag, and its id is dropped from selectedUserIds when
			// it is deselected.
			if (userList.get(position).getRoleName()
					.equalsIgnoreCase("INSTRUCTOR")
					&& userList.get(position).isSection()) {
				if (userList.get(position).isSelected()) {
					selectInstructors(false);
					selectedUserIds
							.remove((int) userList.get(position).getUserID());
				} else {
					selectInstructors(true);
				}
			} else if (userList.get(position).getRoleName()
					.equalsIgnoreCase("LEARNER")
					&& userList.get(position).isSection()) {
				if (userList.get(position).isSelected()) {
					selectLearners(false);
					selectedUserIds
							.remove((int) userList.get(position).getUserID());
				} else {
					selectLearners(true);
				}
			} else {
				if (userList.get(position).isSelected()) {
					userList.get(position).setSelected(false);
					selectedUserIds
							.remove((int) userList.get(position).getUserID());
				} else {
					userList.get(position).setSelected(true);
				}
			}
		}
		updateAllStudentSelection();
		shareAdapter.setData(userList);
		shareAdapter.notifyDataSetChanged();
	}

	/**
	 * With sharing disabled the click listener is removed, so the button stays inert even if it is
	 * later enabled.
	 */
	private void setShareButtonClickListner(boolean isSharingEnabled) {
		if (isSharingEnabled) {
			shareButton.setOnClickListener(this);
		} else {
			shareButton.setOnClickListener(null);
		}
	}

	/**
	 * Update share button
	 */
	private void updateShareButton() {
		// Disabled means half opacity and the reader font colour. Enabled means full opacity and
		// the theme main colour.
		if (!hasSelectedStudent()) {
			shareButton.setEnabled(false);
			shareButton.setAlpha(0.5f);
			shareButton.setTextColor(Color.parseColor(themeSettings
					.getReaderFont()));
		} else if (hasSelectedStudent()) {
			shareButton.setEnabled(true);
			shareButton.setAlpha(1f);
			shareButton.setTextColor(Color.parseColor(themeSettings
					.getmKitabooMainColor()));
		}
	}

	/**
	 * Update list
	 */
	private void updateAllStudentSelection() {
		for (ListItemUserDAO user : userList) {
			ListItemUserDAO item = user;

			// Only header rows named "All Students" are updated, taking their state from
			// checkIfAllStudentSelected.
			if (item.isSection()
					&& item.getDisplayName().equalsIgnoreCase("All Students")) {
				item.setSelected(checkIfAllStudentSelected());
			}
		}
	}

	/**
	 * check if user is selected
	 * 
	 * @param user
	 * @return isSelected
	 */
	private boolean isUserSelected(ListItemUserDAO user) {
		boolean isUserSelected = false;
		for (int userId : selectedUserIds) {
			if (userId == user.getUserID()) {
				isUserSelected = true;
				break;
			}
		}

		return isUserSelected;
	}

	/**
	 * Return true if all learners are selected false otherwise
	 * 
	 * @param list
	 * @return isAllSelected
	 */
	private boolean areAllSelected(ArrayList<ListItemUserDAO> list) {
		// Returns true for an empty list. prepareLists calls it only when there is at least one
		// student.
		boolean isAllSelected = true;
		for (ListItemUserDAO l : list) {
			if (!l.isSelected()) {
				isAllSelected = false;
			}
		}
		return isAllSelected;
	}

	private ListItemUserDAO toListItemUserDAO(IUser user) {
		ListItemUserDAO listItemUser = new ListItemUserDAO();
		listItemUser.setUserID(user.getUserID());
		listItemUser.setFirstName(user.getFirstName());
		listItemUser.setLastName(user.getLastName());
		listItemUser.setEmail(user.getEMail());
		listItemUser.setDisplayName(user.getDisplayName());
		listItemUser.setUserName(user.getUserName());
		listItemUser.setPassword(user.getPassword());
		listItemUser.setUserToken(user.getToken());
		listItemUser.setClientID(user.getClientID());
		listItemUser.setRoleName(user.getRoleName());
		return listItemUser;
	}

	/**
	 * Each int id is widened to long before the compare, so ids stored as int match user ids that
	 * fit in an int.
	 */
	private boolean containsUserId(long userId, HashSet<Integer> userSharedIds) {
		for (int id : userSharedIds) {
			if (id == userId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the inputs first, because applyTheme and the share button colours read themeSettings.
	 * The first class is shown straight away. The spinner is enabled only when there is more than
	 * one class to choose from. Every IClass must be a UserClassVO or the cast throws. If classes
	 * is null, userList keeps its previous contents.
	 */
	public void setData(ArrayList<IClass> allarrayList, Long userId,
			String _RoleName, HighlightVO vo, ThemeUserSettingVo theme) {

		this.classes = allarrayList;
		this.currentUserId = userId;
		this.highlight = vo;
		this.roleName = _RoleName;
		this.themeSettings = theme;
		applyTheme();
		resetEnable();
		if (classes != null) {
			if (classes.size() > 0) {
				userClass = (UserClassVO) classes.get(0);
				userList = prepareLists((UserClassVO) classes.get(0));
				setShareButtonClickListner(true);
				if (classes.size() > 1) {
					classesSpinner.setEnabled(true);
					classesSpinner.setOnItemSelectedListener(this);
				} else {
					classesSpinner.setEnabled(false);
				}
			} else {
				setShareButtonClickListner(false);
			}
		}

		shareAdapter = new StickyNoteShareAdapter(getContext(), userList);
		listView.setAdapter(shareAdapter);
		listView.setDivider(null);
		listView.setDividerHeight(-1);

		// An empty list shows the no-user view, hides the share note text and greys out the share
		// button.
		if (userList != null && userList.size() > 0) {
			shareNoteView.setVisibility(View.VISIBLE);
		} else {
			listView.setEmptyView(noUserView);
			listView.getEmptyView().setVisibility(View.VISIBLE);
			shareNoteView.setVisibility(View.INVISIBLE);
			shareButton.setTextColor(Color.parseColor(themeSettings
					.getReaderFont()));
			shareButton.setEnabled(false);
			shareButton.setAlpha(0.5f);
		}
		cancelButton.setEnabled(true);
	}

	@Override
	public void onClick(View view) {
		// The buttons are told apart by view id. The actual handling is left to itemClickListener,
		// which must be set beforehand.
		if (view.getId() == cancelButton.getId()) {
			itemClickListener.onCancelClicked(view);
		} else if (view.getId() == shareButton.getId()) {
			itemClickListener.onShareClicked(view);
		}
	}

	public void addItemClickListner(
			onNoteShareItemClick StickyNoteShareScreen) {

		this.itemClickListener = StickyNoteShareScreen;

	}

	/**
	 * Drops any pending selection, disables cancel and removes the popup from the note view
	 * without saving.
	 */
	public void cancelClicked() {
		selectedUserIds.clear();
		cancelButton.setEnabled(false);
		noteView.removeViewForNoteShare(popupView);

	}

	/**
	 * Saves and shares first, then removes the popup and disables the share button.
	 */
	public void shareClicked() {
		saveSelectedUsers(true);

		noteView.removeViewForNoteShare(popupView);
		shareButton.setEnabled(false);
		shareButton.setAlpha(0.5f);
	}

	public void sharelist() {
		saveSelectedUsers(true);
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The list is rebuilt from the class at the chosen spinner position.
		if (classes.size() > 0) {
			// The outgoing class's selection is saved first, without sharing, so that prepareLists
			// can restore it if that class is picked again.
			saveSelectedUsers(false);
			userClass = (UserClassVO) classes.get(position);

			userList = prepareLists(userClass);

			if (userList != null && userList.size() > 0) {
				shareAdapter.setData(userList);
				shareAdapter.notifyDataSetChanged();
			} else {
				shareAdapter.setData(userList);
				shareAdapter.notifyDataSetChanged();
				listView.setEmptyView(noUserView);
				listView.getEmptyView().setVisibility(View.VISIBLE);
				shareNoteView.setVisibility(View.INVISIBLE);
				shareButton.setTextColor(Color.parseColor(themeSettings
						.getReaderFont()));
				shareButton.setEnabled(false);
				shareButton.setAlpha(0.5f);
			}
			// Runs after the empty-list handling, so a list with no new selected recipient still
			// ends with the button disabled.
			updateShareButton();
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Update User's selection
		if (userList.get(position).getRoleName()
				.equalsIgnoreCase("INSTRUCTOR")) {
			// Instructor rows react only when they are the header row. Individual teacher rows
			// cannot be toggled one by one.
			if (userList.get(position).isSection()) {
				toggleUserSelection(position);
				updateShareButton();
			}
		} else {
			toggleUserSelection(position);
			updateShareButton();
		}
	}

	/**
	 * Rebinds the spinner to the current classes and returns both buttons to their initial state:
	 * cancel enabled, share disabled.
	 */
	public void resetEnable() {
		cancelButton.setEnabled(true);
		classesAdapter.setData(classes);
		classesSpinner.setAdapter(classesAdapter);

		shareButton.setEnabled(false);
		shareButton.setAlpha(0.5f);

	}

	/**
	 * This method checks if all students are selected or not
	 */
	public boolean checkIfAllStudentSelected() {
		boolean isAllSelected = true;

		for (ListItemUserDAO user : userList) {
			UserVO usr = (UserVO) user;

			// True unless some learner row, other than the "All Students" header, is unselected.
			// It therefore also returns true when the list has no learners.
			if (!user.isSelected() && usr.getRoleName().equalsIgnoreCase("LEARNER")
					&& !usr.getDisplayName().equalsIgnoreCase("All Students")) {
				isAllSelected = false;
				break;
			}
		}

		return isAllSelected;
	}

	public interface onNoteShareItemClick {

		void onShareClicked(View shareBtn);

		void onCancelClicked(View cancelBtn);

	}

	/**
	 * Builds the rows for one class, leaving out the current user. A teacher header and its
	 * teachers come first, then a student header and its students. Each group appears only when
	 * the viewer's role and the class's sharing flags allow it. For example, a learner viewing a
	 * class with one instructor and two other learners, where both student-to-teacher and
	 * student-to-student sharing are on, gets five rows: the teacher header, the instructor, the
	 * student header and the two learners.
	 */
	public ArrayList<ListItemUserDAO> prepareLists(UserClassVO selectedGroup) {
		ArrayList<ListItemUserDAO> finalList = new ArrayList<ListItemUserDAO>();
		ArrayList<ListItemUserDAO> students = new ArrayList<ListItemUserDAO>();
		ArrayList<ListItemUserDAO> teachers = new ArrayList<ListItemUserDAO>();


		for (int i = 0; i < selectedGroup.getStudentList().size(); i++) {
			if (currentUserId != selectedGroup.getStudentList().get(i)
					.getUserID()) {
				ListItemUserDAO listItemUser = toListItemUserDAO(selectedGroup
						.getStudentList().get(i));

				// Users the note is already shared with start selected and disabled, so they
				// cannot be unselected.
				if (highlight.getUserShareColl().size() > 0) {
					// This condition is for preselection
					listItemUser.setSelected(containsUserId(
							listItemUser.getUserID(), highlight
									.getUserShareColl()));

					if (listItemUser.isSelected()) {
						// Disable if note is already shared to user
						listItemUser.setEnabled(false);
					}
				}

				// Enabled rows take their state from selectedUserIds, which carries a selection
				// across class switches.
				if (listItemUser.isEnabled() == true) {
					listItemUser.setSelected(containsUserId(
							listItemUser.getUserID(), selectedUserIds));
				}

				if (listItemUser.getRoleName().equalsIgnoreCase(
						"LEARNER")) {
					// Student data
					students.add(listItemUser);
				} else {
					// Non-learners are gathered as teachers only when the viewer is not an
					// instructor, so instructors never see a teacher group.
					if (!roleName.equals("INSTRUCTOR")) {
						teachers.add(listItemUser);
					}
				}
			}
		}

		/**
		 * Prepare instructor list
		 */
		if (teachers.size() > 0) {
			ListItemUserDAO instructor = new ListItemUserDAO();
			instructor.setDisplayName(context.getResources().getString(
					R.string.teacher));
			instructor.setSection(true);
			instructor.setRoleName("INSTRUCTOR");
			// The teacher header stands for the first instructor found. If there is none, id 0 is
			// checked against the share collection.
			long userID = 0;
			for (IUser iUser : selectedGroup.getStudentList()) {
				if (iUser.getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
					userID = iUser.getUserID();
					break;
				}
			}

			instructor.setSelected(containsUserId(userID,
					highlight.getUserShareColl()));

			if (instructor.isSelected()) {
				// Disable if teacher is already selected
				instructor.setEnabled(false);
			}

			// Check if learner is sharing to teacher
			if (roleName.equalsIgnoreCase("LEARNER")
					&& selectedGroup.isNoteStudentTeacherSharing()) {
				finalList.add(instructor);
				for (ListItemUserDAO user : teachers) {
					finalList.add(user);
				}
			}
		}

		// Check if is sharing among students
		if (students.size() > 0
				&& ((roleName.equalsIgnoreCase("INSTRUCTOR") && selectedGroup
						.isNoteTeacherStudentSharing()) || (roleName
						.equalsIgnoreCase("LEARNER") && selectedGroup
						.isNoteStudentStudentSharing()))) {
			// The header is selected when every student row is already selected, for example when
			// all of them were shared earlier.
			ListItemUserDAO students_sec = new ListItemUserDAO();
			students_sec.setDisplayName(context.getResources().getString(
					R.string.student));

			if (areAllSelected(students)) {
				students_sec.setSelected(true);
			}

			
			students_sec.setSection(true);
			finalList.add(students_sec);
			students_sec.setRoleName("LEARNER");
			for (ListItemUserDAO user : students) {
				finalList.add(user);
			}
		}

		return finalList;
	}
}
