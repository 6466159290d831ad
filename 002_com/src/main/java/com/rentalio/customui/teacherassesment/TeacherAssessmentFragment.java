/*
 * Provides a sliding panel that lets a teacher review a student's work. It asks its listener for
 * the class list, then shows the classes and their students. When a student is picked, it fetches
 * that student's pages, steps through them and lets the teacher draw, erase or delete coloured pen
 * marks. Submitted marks and pending activity answers go back through the listener. Control runs
 * open() → listener.sendRequestForStudentList(this) → requestCompleted(FETCHBOOKCLASSES) →
 * update(); a student tap → getStudentData → requestCompleted(FETCHSTUDENTANNOTATIONS) →
 * loadDataToPage → listener.loadReviewdataToPage. Mode, pen colour, delete mode, the page marks
 * and the selected paths live in the GlobalDataManager singleton. setlistner must run before
 * open() or any click, because only it looks up the views and builds the progress dialog.
 */
package com.rentalio.customui.teacherassesment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.commons.listener.OnDialogOkActionListner;
import com.rentalio.commons.listener.OnDialogYesNoActionListner;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.utils.AlphanumComparator;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.interfaces.AssesmentControlListener;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.customui.interfaces.IUser;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;
import com.rentalio.renderer.utility.Utility;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchStudentDataServiceResponse;
import com.rentalio.service.response.FetchbookClassesServieResponse;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as its own click, list-item, dialog and service-response listener, so every callback in the
 * panel comes back into this one object.
 */
public class TeacherAssessmentFragment extends FrameLayout implements View.OnClickListener,
		IDestroyable, AdapterView.OnItemClickListener,OnDialogOkActionListner,OnDialogYesNoActionListner,IServiceResponseListener {
	private Context context;
	private UserAdapater userAdapater;
	private ClassAdapater classAdapater;
	private ListView lstclassList;
	private ListView lstuserList;
	private ArrayList<IClass> classList;
	private ArrayList<IUser> userList;
	private ProgressBar progressloading;
	private Button DropDown;
	private Button  btnStudent;
	private LinearLayout studentandclassholder;
	private LinearLayout btnPenPen;
	private LinearLayout toplayout;
	private Button btnSubmit;
	private Dialog pgDialog;
	private Button btnpenOff;
	private Button btnpenred;
	private Button btnpengreen;
	private Button btnPenEraser;
	private Button btnPenDelete;
	private Typeface    typeface;
	private Button btnNext;
	private Button btnPrevious;
	/**
	 * Pages returned for the currently selected student; currentpenpagepossition indexes into it
	 * and is reset to 0 on every load in loadDataToPage.
	 */
	private ArrayList<UserPageVO> penPathdata;
	private int currentpenpagepossition=0;
	/**
	 * Id of the most recently tapped student; it stays 0 until one is chosen and is the id that
	 * sendTeacherDataForSyncing reports marks against.
	 */
	private long studentid;
	private String studentusername;
	RelativeLayout classholder;
	/**
	 * Whether the pen button is switched on; it starts true, setPen flips it, and onPostiveClick
	 * forces it back to true.
	 */
	private boolean isPenon=true;
	private View topline;
	private View topline1;
	private TextView txtclassempty;
	private TextView txtstudentmsg;
	private TextView txtclasslabel;
	private TextView txtteacherlabel;
	/**
	 * Callback that performs the network requests and page loading; most calls through it are
	 * guarded by a null check.
	 */
	private AssesmentControlListener mlistner;
	/**
	 * Theme colour strings read here are passed to Color.parseColor, which throws
	 * IllegalArgumentException for a string it cannot parse.
	 */
	private ThemeUserSettingVo userSettinsVo;
	
 	/**
 	 * Only inflates the layout into this FrameLayout; child views are not looked up until
 	 * setlistner runs initUI.
 	 */
 	public TeacherAssessmentFragment(Context context, AttributeSet attrs, ThemeUserSettingVo csObj) {
		super(context, attrs);
		userSettinsVo=csObj;
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.teacher_assessment_holder, this);
		
	}

	/**
	 * Same inflation as the other constructor; the extra call depends on a boolean resource.
	 */
	public TeacherAssessmentFragment(Context context,ThemeUserSettingVo csObj) {
		super(context);
		  userSettinsVo=csObj;
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.teacher_assessment_holder, this);

		if(getResources().getBoolean(R.bool.show_highlight_search)){
			checkNetwork();
		}
		
	}
	
	/**
	 * initUI has to run before initTypeFace, because initTypeFace uses the button fields and the
	 * typeface that initUI loads through getReaderTyface.
	 */
	public void setlistner(AssesmentControlListener controlListener){
		mlistner=controlListener;
		initUI();
		initTypeFace();
	}
	
	
	
 
	/**
	 * Requests the class list, shows the blocking progress dialog and slides the panel into place
	 * over 500 ms; the request's response later arrives in requestCompleted. The dialog is touched
	 * only when a listener is set, and setting one is what builds the dialog. The return value is
	 * false in every case.
	 */
	public boolean open() {
		clearAnimation();
		
			if(mlistner!=null){
				mlistner.sendRequestForStudentList(this);
				 pgDialog.show();
			}
			 
			// Animates translationY from the view's current Y position to 0, bringing the panel
			// back to its laid-out position.
			ObjectAnimator animation =  ObjectAnimator.ofFloat(this, "translationY",new float[]{this.getY(), 0f});
			animation.setDuration(500);
			  animation.setInterpolator(new DecelerateInterpolator());
			  animation.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
							// The top bar is made visible as the slide begins, so it is shown
							// while the panel moves in.
							toplayout.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						// Pen mode and red ink are set only once the slide ends, not when open()
						// returns.
						GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.PEN_ENABLE);
						GlobalDataManager.getInstance().setPenColor("ff0000");
						
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						
					}
				});
			animation.start();	
			// Page navigation stays hidden until a student's pages have been loaded.
			hidePageButtons();
				
		
		return false;
	}


	/**
	 * Clears any focused fill-in-the-blank field, syncs pending marks, switches the reader back to
	 * navigation mode and slides the panel up out of view.
	 */
	public void close() {
		// focusedEditText is a static field on LinkEditFIBView; the same field is used again on
		// the next line to empty the text.
		EditText fEdittext=LinkEditFIBView.focusedEditText;
		if(fEdittext!=null)
		{
			fEdittext.clearFocus();
			LinkEditFIBView.focusedEditText.setText("");
		}
		
		// Runs while GlobalDataManager still holds the current student's marks, since getPenData
		// and getLinkData read them from there.
		sendTeacherDataForSyncing();
		GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
		clearAnimation();
		// The target is minus the view's height, so the panel moves up by its full height.
		ObjectAnimator animation =  ObjectAnimator.ofFloat(this, "translationY",new float[]{this.getY(), this.getHeight()*-1});
		animation.setDuration(500);
		  animation.setInterpolator(new DecelerateInterpolator());
			animation.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					
					// userAdapater is null after destroy(), which is why the selection reset is
					// guarded.
					if(userAdapater!=null){
						 userAdapater.setSelected(-1);
						 userAdapater.notifyDataSetInvalidated();
						 btnStudent.setText(getResources().getString(R.string.teacher_review_select_student_text));
						 
						 // The reset of the student button text and the pen colour happens only
						 // after the slide has finished.
						 GlobalDataManager.getInstance().setPenColor("010002");
					}
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
		animation.start();
		if(mlistner!=null){
			// Called right after the animation starts, so the listener receives penPathdata before
			// the slide has completed.
			mlistner.closeTeacherAssesmentbar(penPathdata);
		}
		
	}
	
	private void checkNetwork(){
	}

	/**
	 * Walks every page in GlobalDataManager's assessment marks and collects each pen path that is
	 * flagged submitted and has at least one point. For example, a page holding one submitted path
	 * with 0 points and one submitted path with 5 points contributes only the second. The returned
	 * list is new, but it holds the same PentoolVO objects.
	 */
	public ArrayList<PentoolVO> getPenData() {
		
		ArrayList<PentoolVO> tempPenVo=new ArrayList<PentoolVO>();
		for (int i = 0; i < GlobalDataManager.getInstance().getAssessmentPenMarks().size(); i++) {
			ArrayList<PentoolVO> pentool = GlobalDataManager.getInstance().getAssessmentPenMarks().get(i).getPenColl();
			for (int j = 0; j < pentool.size(); j++) {
				if (pentool.get(j).isSubmitted()&&pentool.get(j).getPointarray().size()>0)
					tempPenVo.add(pentool.get(j));
			}
		}
		return tempPenVo;
		
	}

	/**
	 * Collects every ACTIVITY_INJECTION link whose sync status is false, across all pages. A
	 * dropdown whose user answer is "select" is set to mode "D" before it is added, and this
	 * changes the shared object itself. A null injection type or answer on such a link throws
	 * NullPointerException.
	 */
	public ArrayList<LinkVO> getLinkData() {
		
		ArrayList<LinkVO> tempPenVo=new ArrayList<LinkVO>();
		for (int i = 0; i < GlobalDataManager.getInstance().getAssessmentPenMarks().size(); i++) {
			ArrayList<LinkVO> pentool = GlobalDataManager.getInstance().getAssessmentPenMarks().get(i).getLinkCollection();
			for (int j = 0; j < pentool.size(); j++) {
				if (pentool.get(j).getType()== LinkVO.LinkType.ACTIVITY_INJECTION&&!pentool.get(j).getSyncStatus())
				{
					if(pentool.get(j).getActivityInjectionType().equalsIgnoreCase("dropdown")&&pentool.get(j).getUserAnswer().equalsIgnoreCase("select")){
						pentool.get(j).setMode("D");
					}
					
					tempPenVo.add(pentool.get(j));
				}
			}
		}
		return tempPenVo;
		
	}
	/**
	 * Looks up every child view and registers this object for all button clicks and both list
	 * taps. It starts with the pen tools disabled, the class/student panel invisible and the
	 * loading spinner visible until update() runs.
	 */
	@SuppressLint("NewApi")
	public void initUI() {
		context = this.getContext();
		lstclassList = (ListView) this.findViewById(R.id.lstclasslist);
		lstuserList = (ListView) this.findViewById(R.id.lstuserList);
		
		
		DropDown = (Button) this.findViewById(R.id.btnDropDown);
		btnStudent = (Button) this.findViewById(R.id.btnstudent);
		btnpenOff = (Button) this.findViewById(R.id.btnassessmetpen);
		btnpenred = (Button) this.findViewById(R.id.btnassessmetRed);
		btnpengreen = (Button) this.findViewById(R.id.btnassessmetGreen);
		btnPenEraser = (Button) this.findViewById(R.id.btnassessmeteraser);
		btnPenDelete = (Button) this.findViewById(R.id.btnassessmetdelete);
		btnNext = (Button) this.findViewById(R.id.btnnext);
		btnPrevious = (Button) this.findViewById(R.id.btnprivious);
		btnSubmit = (Button) this.findViewById(R.id.btnassessmetsubmit);
		progressloading = (ProgressBar) this.findViewById(R.id.progressloading);
		studentandclassholder= (LinearLayout) this.findViewById(R.id.studentandclassholder);
		studentandclassholder.setVisibility(View.INVISIBLE);
		btnPenPen = (LinearLayout) this.findViewById(R.id.assessment_pen_layout);
		txtclassempty = (TextView) this.findViewById(R.id.txtclassempty);
		txtstudentmsg = (TextView) this.findViewById(R.id.txtstudentmsg);
		txtclasslabel = (TextView) this.findViewById(R.id.txtclasslabel);
		txtteacherlabel = (TextView) this.findViewById(R.id.teacherlabel);
		classholder=(RelativeLayout) this.findViewById(R.id.classholder);
		toplayout=(LinearLayout) this.findViewById(R.id.toplayout);
		topline=this.findViewById(R.id.topline);
		topline1=this.findViewById(R.id.topline1);
		btnPenPen.setVisibility(View.INVISIBLE);
		progressloading.setVisibility(View.VISIBLE);
		btnSubmit.setOnClickListener(this);
		DropDown.setOnClickListener(this);
		btnStudent.setOnClickListener(this);
		btnPenEraser.setOnClickListener(this);
		btnPenDelete.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
		lstclassList.setOnItemClickListener(this);
		lstuserList.setOnItemClickListener(this);
		btnpenOff.setOnClickListener(this);
		btnpenred.setOnClickListener(this);
		btnpengreen.setOnClickListener(this);
		btnpenOff.setEnabled(false);
		btnpenred.setEnabled(false);
		btnpengreen.setEnabled(false);
		btnPenEraser.setEnabled(false);
		btnPenDelete.setEnabled(false);
		// This must precede the setTypeface call below, which uses the typeface field it fills.
		getReaderTyface();
		classAdapater = new ClassAdapater(context);
		userAdapater = new UserAdapater(context);
		DropDown.setTypeface(typeface);
		DropDown.setText("7");
		// Repeats the disabling done just above for the same five buttons.
		disableall();
		// setZ only exists from API 21; it raises the panel's elevation so it draws above sibling
		// views.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.setZ(5);
		}
		
	}


	/**
	 * Gives the tool and page buttons their typeface, icon text and theme colours. It then hides
	 * page navigation, builds the progress dialog and applies the theme colours.
	 */
	private void initTypeFace() {
		btnpenOff.setTypeface(typeface);
		btnpenOff.setAllCaps(false);
		btnpenOff.setText(PlayerUIConstants.ASSESSMENTS_PEN_DEFAULT_IC_TEXT);
		
		btnpenred.setTypeface(typeface);
		btnpenred.setAllCaps(false);
		btnpenred.setText(PlayerUIConstants.ASSESSMENTS_RED_DEFAULT_IC_TEXT);
		
		btnpengreen.setTypeface(typeface);
		btnpengreen.setAllCaps(false);
		btnpengreen.setText(PlayerUIConstants.ASSESSMENTS_GREEN_DEFAULT_IC_TEXT);
		
		btnNext.setTypeface(typeface);
		btnNext.setAllCaps(false);
		btnNext.setText("H");
		// Both page buttons are drawn as transparent circles with a 4-wide stroke in the theme
		// icon colour.
		btnNext.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
		btnNext.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(Color.TRANSPARENT, Color.parseColor(userSettinsVo.get_reader_icon_color()), 4));
		
		btnPrevious.setTypeface(typeface);
		btnPrevious.setAllCaps(false);
		btnPrevious.setText("G");
		btnPrevious.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
		btnPrevious.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(Color.TRANSPARENT, Color.parseColor(userSettinsVo.get_reader_icon_color()), 4));
		
		btnPenDelete.setTypeface(typeface);
		btnPenDelete.setAllCaps(false);
		btnPenDelete.setText(PlayerUIConstants.PT_DISCARD_IC_TEXT);
		btnPenDelete.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
		// The delete button stays disabled until initClassView or eraser mode enables it.
		btnPenDelete.setEnabled(false);
		
		btnPenEraser.setTypeface(typeface);
		btnPenEraser.setAllCaps(false);	
		btnPenEraser.setText(PlayerUIConstants.PT_ERASER_IC_TEXT);
		btnPenEraser.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
		btnPenEraser.setBackgroundColor(Color.TRANSPARENT);
		
		hidePageButtons();
		// Built here so that pgDialog exists by the time setlistner returns; open() and
		// getStudentData show it.
		initProgressDialog();
		applyThemeColors();
	}

	/**
	 * Colours the top bar, separators, buttons and labels from the theme settings; each string
	 * goes through Color.parseColor.
	 */
	private void applyThemeColors() {
		toplayout.setBackgroundColor(Color.parseColor(userSettinsVo.getReaderFooter()));
		studentandclassholder.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.WHITE,
				new float[] { 0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(userSettinsVo.get_reader_icon_color())));
		topline.setBackgroundColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
		topline1.setBackgroundColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
		btnSubmit.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
		DropDown.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
		btnStudent.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
		btnSubmit.setBackgroundColor(Color.parseColor(userSettinsVo.getReaderFooter()));
		txtclassempty.setTextColor(Color.parseColor(userSettinsVo.getReaderFont()));
		txtstudentmsg.setTextColor(Color.parseColor(userSettinsVo.getReaderFont()));
		txtclasslabel.setTextColor(Color.parseColor(userSettinsVo.getReaderFont()));
		txtteacherlabel.setTextColor(Color.parseColor(userSettinsVo.getReaderFont()));
	}

	private void initProgressDialog() {
		// The framework's translucent theme without a title bar, for the full-screen progress overlay
		pgDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		pgDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Since the dialog cannot be cancelled by the user, only the dismiss() calls in
		// requestCompleted, requestErrorOccured and loadDataToPage close it.
		pgDialog.setCancelable(false);
		pgDialog.setCanceledOnTouchOutside(false);
		pgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pgDialog.setContentView(R.layout.progress_dialog);
		TextView txtprogressmsg = (TextView) pgDialog.findViewById(R.id.txtprogressmsg);
		txtprogressmsg.setTextColor(getResources().getColor(R.color.kitaboo_main_color));
		txtprogressmsg.setText(context.getResources().getString(R.string.please_wait));
	}




	/**
	 * Runs after the class list arrives. It binds the classes, sizes the class area, and preloads
	 * the first class's students with instructors removed, sorted by name. Otherwise it falls back
	 * to the empty-message views. In both cases it hides the tools and spinner, animates the
	 * class/student panel open, and sets pen mode with red ink.
	 */
	public void update() {
	
		if (classList != null && !classList.isEmpty()) {
			classAdapater.setdata(classList);
			lstclassList.setAdapter(classAdapater);
			if (!classList.isEmpty()) {
				int adapterheight=getCalculatedheight(lstclassList, classAdapater.getCount());
			
				// The height is capped at 300 px. For example, a default item height of 50 px plus
				// three rows measuring 60 px each gives 230, which is used as-is; five or more
				// classes yield exactly 300.
				int height=adapterheight<300?adapterheight:300;
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				classholder.setLayoutParams(layoutParam);
				
				userList = removeInstructor(classList.get(0).getStudentList());
				// Compares upper-cased display names, so two names differing only in case sort the
				// same way.
				Collections.sort(userList, new AlphanumComparator() {					
					@Override
					public int compare(Object arg0, Object arg1) {
						return super.compare(((IUser)arg0).getDisplayName().toUpperCase(), ((IUser)arg1).getDisplayName().toUpperCase());
					}
				});
				userAdapater.setdata(userList);
				lstuserList.setAdapter(userAdapater);
			}
			txtclassempty.setVisibility(View.GONE);
			txtstudentmsg.setVisibility(View.GONE);
		} else {
			// With no classes, the lists show the empty-message views in place of rows.
			lstclassList.setEmptyView(this.findViewById(R.id.txtclassempty));
			lstuserList.setEmptyView(this.findViewById(R.id.txtstudentmsg));
		}
		
		btnPenPen.setVisibility(View.GONE);
		progressloading.setVisibility(View.GONE);
		AnimationClass clickAnim = new AnimationClass(context,studentandclassholder,200,AnimationClass.OPEN);
		studentandclassholder.startAnimation(clickAnim);
		GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.PEN_ENABLE);
		GlobalDataManager.getInstance().setPenColor("ff0000");
	}
	
	/**
	 * Returns a new list without the users whose role equals "INSTRUCTOR", ignoring case; the
	 * source list is not changed. A user with a null role throws NullPointerException.
	 */
	private ArrayList<IUser> removeInstructor(
			ArrayList<IUser> studentList) {
		ArrayList<IUser> tempList = new ArrayList<IUser>();
		for (int i = 0; i < studentList.size(); i++) {
			if(!studentList.get(i).getRoleName().equalsIgnoreCase("INSTRUCTOR")){
				tempList.add(studentList.get(i));
			}
		}
		return tempList;
	}
	
	/**
	 * Starts from the default item-height dimension in pixels. For four or fewer rows it adds each
	 * row's measured height, with every row built through the adapter and measured unconstrained.
	 * For more rows it returns a flat 300. An exception is printed, and the sum reached so far is
	 * returned.
	 */
	private int getCalculatedheight(ListView myListView, int myListAdapterCount) {
		int tiemHeight = (int) context.getResources().getDimension(R.dimen.teacherassesment_list_item_default_height);
		try {
			ListAdapter myListAdapter = myListView.getAdapter();
			if (myListAdapterCount <= 4) {
				for (int size = 0; size < myListAdapterCount; size++) {
					View listItem = myListAdapter.getView(size, null,
							myListView);
					listItem.measure(MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED), MeasureSpec
							.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					tiemHeight += listItem.getMeasuredHeight();
				}
			} else {
				tiemHeight = 300;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tiemHeight;

	}
	
	  /**
	   * Disables all five pen-tool buttons; initClassView and toggleEraser enable them again.
	   */
	  public void disableall()
	   {
		   btnpenOff.setEnabled(false);
	       btnpenred.setEnabled(false);
	       btnpengreen.setEnabled(false);
	       btnPenEraser.setEnabled(false);
	       btnPenDelete.setEnabled(false);
	      
	   }

	@Override
	public void onClick(View v) {
		// Every click is ignored until a non-empty class list has been stored in the local book
		// data, which requestCompleted does when classes arrive.
		if (GlobalDataManager.getInstance().getLocalBookData().getClassList() == null
				|| GlobalDataManager.getInstance().getLocalBookData().getClassList().size() == 0) {
			// nothing to act on until the class list is loaded
		} else {
			if (v.getId() == R.id.btnDropDown) {
				// The dropdown hides the panel at once but opens it with an animation; the page
				// buttons reappear only when pages are loaded.
				if (studentandclassholder.isShown()) {
					studentandclassholder.setVisibility(View.INVISIBLE);
					if(penPathdata!=null&&!penPathdata.isEmpty()){
						showPageButtons();
					}
				} else {
					AnimationClass clickAnim = new AnimationClass(context,studentandclassholder,500,AnimationClass.OPEN);
					studentandclassholder.startAnimation(clickAnim);
					hidePageButtons();
				}
				toggleNext();
				togglePrivois();
			} else if (v.getId() == R.id.btnstudent) {

				// Unlike the dropdown, the student button animates both the close and the open.
				if (studentandclassholder.isShown()) {
					AnimationClass clickAnim = new AnimationClass(context,studentandclassholder,500,AnimationClass.CLOSE);
					studentandclassholder.startAnimation(clickAnim);
					if(penPathdata!=null&&!penPathdata.isEmpty()){
						showPageButtons();
					}
				} else {
					AnimationClass clickAnim = new AnimationClass(context,studentandclassholder,500,AnimationClass.OPEN);
					studentandclassholder.startAnimation(clickAnim);
					hidePageButtons();
				}
				toggleNext();
				togglePrivois();
			} else if (v.getId() == R.id.btnassessmetsubmit) {
				// Submitting needs a connection, because close() syncs the marks; offline, an
				// alert is shown with this object as its OK listener.
				if(Utility.isOnline(context)){
					Utils.hideKeyboard(context, v);
					close();
					
				}else{
					DialogUtils.showOKAlert(new View(context), 0, context, getResources().getString(R.string.sync_title), getResources().getString(R.string.UGC_ACCESS_INTERNET_NEEDED_TITLE), this);

				}
			} else if (v.getId() == btnpenOff.getId()) {
				setPen();
			} else if (v.getId() == btnpenred.getId()) {
				setPenRed();
			} else if (v.getId() == btnpengreen.getId()) {
				setPenGreen();
			}else if (v.getId() == btnNext.getId()) {
				if (penPathdata != null && !penPathdata.isEmpty()) {
					// The index is clamped. For example, with 3 pages at index 2, Next leaves it
					// at 2 and reloads page 2.
					if (currentpenpagepossition < penPathdata.size() - 1) {
						currentpenpagepossition++;
					}
					if(mlistner!=null)
						mlistner.loadReviewdataToPage(penPathdata.get(currentpenpagepossition));
					toggleNext();
					togglePrivois();
					GlobalDataManager.getInstance().broadcastRefresh();
				} else {
					hidePageButtons();
				}
			}else if (v.getId() == btnPrevious.getId()) {
				if (penPathdata != null && !penPathdata.isEmpty()) {
					if (penPathdata != null && penPathdata.size()!=0) {
						if (currentpenpagepossition > 0) {
							currentpenpagepossition--;
						}
						if(mlistner!=null)
							mlistner.loadReviewdataToPage(penPathdata.get(currentpenpagepossition));
						toggleNext();
						togglePrivois();
						GlobalDataManager.getInstance().broadcastRefresh();
					}
				} else {
					hidePageButtons();
				}
			}else if(v.getId() == btnPenEraser.getId()){
				// Passing the current delete mode makes this a toggle: on leaves delete mode, off
				// enters it. Any selected paths are dropped either way.
				toggleEraser(GlobalDataManager.getInstance().isInPenDeleteMode());
				GlobalDataManager.getInstance().getSelectedPenPathVos().clear();
			}else if(v.getId() == btnPenDelete.getId()){
				// Confirmation is asked only when paths are selected; the answer arrives in
				// onPostiveClick or onNegativeClick.
				if (GlobalDataManager.getInstance().getSelectedPenPathVos().size() > 0) {
					DialogUtils.showYesNoAlert(v, context, (getResources().getString(R.string.pentool_delete_alert_title)), (getResources().getString(R.string.pentool_delete_alert_msg)), this);
				}
				
			}
		}
	}

	/**
	 * Acts only in PEN_ENABLE mode. true leaves delete mode, highlights the pen, enables both
	 * colours and disables delete. false enters delete mode, highlights the eraser, enables delete
	 * and disables both colours.
	 */
	public void toggleEraser(boolean isButtonSelected) {
		if(GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE)
		{
			if (isButtonSelected) {
				GlobalDataManager.getInstance().setPenDeleteMode(false);
				btnpenOff.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.parseColor(userSettinsVo.get_reader_icon_color()),
						new float[] { 0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(userSettinsVo.get_reader_icon_color())));	
				btnpenOff.setTextColor(Color.WHITE);
				
				btnPenEraser.setBackgroundColor(Color.TRANSPARENT);
				btnPenEraser.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
				btnPenDelete.setEnabled(false);
				btnpenred.setEnabled(true);
				btnpengreen.setEnabled(true);
			} else {
				GlobalDataManager.getInstance().setPenDeleteMode(true);
				btnPenEraser.setBackgroundDrawable(
						com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.parseColor(userSettinsVo.get_reader_icon_color()), new float[] { 0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(userSettinsVo.get_reader_icon_color())));
				
				btnPenEraser.setTextColor(Color.WHITE);
				
				btnpenOff.setBackgroundColor(Color.TRANSPARENT);
				btnpenOff.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
				btnPenDelete.setEnabled(true);
				btnpenred.setEnabled(false);
				btnpengreen.setEnabled(false);
			}
		}
		
	}

	/**
	 * Enables every tool once a student's pages are loaded, highlights the pen and outlines red,
	 * resetting the ink to red to match.
	 */
	private void initClassView() {
		btnpenOff.setEnabled(true);
		btnpenred.setEnabled(true);
		btnpengreen.setEnabled(true);
		btnPenEraser.setEnabled(true);
		btnPenDelete.setEnabled(true);
		btnpenOff.setBackgroundDrawable(
				com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.parseColor(userSettinsVo.get_reader_icon_color()), new float[] { 0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(userSettinsVo.get_reader_icon_color())));
		btnpenOff.setTextColor(Color.WHITE);
		
		btnpenred.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.TRANSPARENT,
				new float[] { 0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(userSettinsVo.get_reader_icon_color())));
		btnpenred.setTextColor(PlayerUIConstants.ASSESSMENTS_RED_DEFAULT_IC_SELECTED_FC);
		
		btnpengreen.setBackgroundColor(Color.TRANSPARENT);
		btnpengreen.setTextColor(PlayerUIConstants.ASSESSMENTS_GREEN_DEFAULT_IC_SELECTED_FC);
		GlobalDataManager.getInstance().setPenColor("ff0000");

	}

	/**
	 * Flips isPenon. Switching off leaves delete mode, clears the pen and eraser highlights and
	 * re-enables both colours; switching on only re-highlights the pen. togglePen then pushes the
	 * new state to the reader.
	 */
	private void setPen() {
		if (isPenon) {
			isPenon = false;
			GlobalDataManager.getInstance().setPenDeleteMode(false);
			btnpenOff.setBackgroundColor(Color.TRANSPARENT);
			btnpenOff.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
			btnPenDelete.setEnabled(false);
			btnPenEraser.setBackgroundColor(Color.TRANSPARENT);
			btnPenEraser.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
			btnpenred.setEnabled(true);
			btnpengreen.setEnabled(true);
		} else {
			isPenon = true;
			btnpenOff.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.parseColor(userSettinsVo.get_reader_icon_color()),
					new float[] { 0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(userSettinsVo.get_reader_icon_color())));
			
			
			btnpenOff.setTextColor(Color.WHITE);
		}
		togglePen();
	}
	
	/**
	 * Maps isPenon to PEN_ENABLE or PEN_DISABLE in the global state and redraws the page's
	 * assessment marks.
	 */
	private void togglePen(){
			if (isPenon) {
				GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.PEN_ENABLE);
			} else {
				GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.PEN_DISABLE);
			}
			GlobalDataManager.getInstance().refreshAssestOnPage();
		
	}

	/**
	 * Outlines the red button, clears the green highlight and sets the ink to "ff0000".
	 */
	private void setPenRed() {
		btnpengreen.setBackgroundColor(Color.TRANSPARENT);
		btnpengreen.setTextColor(PlayerUIConstants.ASSESSMENTS_GREEN_DEFAULT_IC_SELECTED_FC);

		btnpenred.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.TRANSPARENT,
				new float[] { 0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(userSettinsVo.get_reader_icon_color())));
		btnpenred.setTextColor(PlayerUIConstants.ASSESSMENTS_RED_DEFAULT_IC_SELECTED_FC);
		GlobalDataManager.getInstance().setPenColor("ff0000");
		
	}

	/**
	 * Outlines the green button, clears the red highlight, sets the ink to "93c50c" and resets the
	 * eraser button's look.
	 */
	private void setPenGreen() {
		btnpenred.setBackgroundColor(Color.TRANSPARENT);
		btnpenred.setTextColor(PlayerUIConstants.ASSESSMENTS_RED_DEFAULT_IC_SELECTED_FC);

		btnpengreen.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.TRANSPARENT,
				new float[] { 0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(userSettinsVo.get_reader_icon_color())));
		btnpengreen.setTextColor(PlayerUIConstants.ASSESSMENTS_GREEN_DEFAULT_IC_SELECTED_FC);
		GlobalDataManager.getInstance().setPenColor("93c50c");
		
		btnPenEraser.setBackgroundColor(Color.TRANSPARENT);
		btnPenEraser.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
	}

	private void showPageButtons() {
		btnNext.setVisibility(View.VISIBLE);
		btnPrevious.setVisibility(View.VISIBLE);

	}
	private void hidePageButtons() {
		btnNext.setVisibility(View.INVISIBLE);
		btnPrevious.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Dims to 0.5 alpha and disables Next at the last index. For example, a single page at index 0
	 * disables it. It does nothing while no pages are loaded.
	 */
	private void toggleNext() {
		if (penPathdata != null) {
			if (currentpenpagepossition == penPathdata.size() - 1) {
				btnNext.setAlpha(0.5f);
				btnNext.setEnabled(false);
			} else {
				btnNext.setAlpha(1.0f);
				btnNext.setEnabled(true);
			}
		}
	}
	/**
	 * Dims and disables Previous at index 0 or below, and restores it at any later index.
	 */
	private void togglePrivois() {
		if (currentpenpagepossition <= 0) {
			btnPrevious.setAlpha(0.5f);
			btnPrevious.setEnabled(false);
		} else {
			btnPrevious.setAlpha(1.0f);
			btnPrevious.setEnabled(true);
		}
	}

	/**
	 * Loads the configured reader font if a path is set, otherwise a font file bundled under a
	 * fixed name.
	 */
	private void getReaderTyface() {
		String fontFilePath=Utils.getFontFilePath();
		if (fontFilePath != null && !fontFilePath.isEmpty()) {
			typeface = TypefaceCache.loadTypeface(context, fontFilePath);
		} else {
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
		}

	}

	/**
	 * Drops both adapters and empties and releases the page list. After this, close()'s
	 * animation-end block skips its adapter reset.
	 */
	@Override
	public void destroy() {
		if (userAdapater != null) {
			userAdapater = null;
		}
		if (classAdapater != null) {
			classAdapater = null;
		}
		if (penPathdata != null) {
			penPathdata.clear();
			penPathdata = null;
		}
		
	}

	/**
	 * Both taps need a connection, and offline shows the internet alert. A class tap rebinds the
	 * student list to that class without instructors, clears the selection and hides the tools. A
	 * student tap records the student and requests their pages.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
		if(Utility.isOnline(context)){
				if (parent.getId() == lstclassList.getId()) {
					
					Collections.sort(userList, new AlphanumComparator() {					
						@Override
						public int compare(Object arg0, Object arg1) {
							return super.compare(((IUser)arg0).getDisplayName().toUpperCase(), ((IUser)arg1).getDisplayName().toUpperCase());
						}
					});
					classAdapater.notifyDataSetInvalidated();
					userList = removeInstructor(classList.get(position).getStudentList());
					userAdapater.setdata(userList);
					userAdapater.setSelected(-1);
					userAdapater.notifyDataSetChanged();
					classAdapater.notifyDataSetInvalidated();
					
					btnPenPen.setVisibility(View.INVISIBLE);
					btnStudent.setText(getResources().getString(R.string.teacher_review_select_student_text));
					
				} else if (parent.getId() == lstuserList.getId()) {
					// Must run before studentid is overwritten below, so pending marks are sent
					// for the previously selected student.
					sendTeacherDataForSyncing();
					studentid = userList.get(position).getUserID();
					studentusername = userList.get(position).getUserName();
					String fName = userList.get(position).getFirstName();
					String lName = userList.get(position).getLastName();
					btnStudent.setText(fName + " " + lName);
					userAdapater.setSelected(position);
					userAdapater.notifyDataSetInvalidated();
					// Clearing the global marks after the sync keeps the previous student's marks
					// from being shown or sent with the new student.
					GlobalDataManager.getInstance().getAssessmentPenMarks().clear();
					GlobalDataManager.getInstance().refreshAssestOnPage();
					getStudentData(studentid);
				}
		}else{
			DialogUtils.showOKAlert(new View(context), 0, context, getResources().getString(R.string.sync_title), getResources().getString(R.string.UGC_ACCESS_INTERNET_NEEDED_TITLE), this);
		}
	}

	/**
	 * Skips the call when there are no submitted pen paths and no unsynced links. Both collections
	 * are rebuilt again for the call itself.
	 */
	private void sendTeacherDataForSyncing() {
		if(getPenData().isEmpty()&&getLinkData().isEmpty())
			return;
		if(mlistner!=null)
			mlistner.sendTeacherDataForSyncing(studentid, getPenData(), getLinkData(), this);
	}
	
	
	/**
	 * The reply comes back through requestCompleted as FETCHSTUDENTANNOTATIONS and is handled by
	 * loadDataToPage.
	 */
	private void getStudentData(long userid) {
		if(mlistner!=null)
			mlistner.sendRequestForUserData(userid, this);
		pgDialog.show();
	}

	/**
	 * Stores the pages and resets the index to 0, then publishes them to GlobalDataManager. An
	 * empty list hides navigation and the tools and shows a centred toast. A non-empty list shows
	 * navigation, closes the class panel, loads the first page and enables the tools through
	 * initClassView. The progress dialog is dismissed at the end in both cases.
	 */
	private void loadDataToPage(ArrayList<UserPageVO> pages) {
		if(mlistner!=null)
			penPathdata = pages;
		currentpenpagepossition = 0;
		if (penPathdata.isEmpty()) {
			hidePageButtons();
			GlobalDataManager.getInstance().setAssessmentData(penPathdata);
			GlobalDataManager.getInstance().broadcastRefresh();
			DialogUtils.displayToastAtCustomizePosition(getContext(), getResources().getString(R.string.validation_empty_data), Toast.LENGTH_SHORT, Gravity.CENTER, 0, 200);
			btnPenPen.setVisibility(View.INVISIBLE);
			
		} else {
			showPageButtons();
			// The enablement of the page buttons is recomputed after the index reset, so Previous
			// starts disabled.
			togglePrivois();
			toggleNext();
			GlobalDataManager.getInstance().setAssessmentData(penPathdata);
			if(studentandclassholder.isShown())
				studentandclassholder.setVisibility(View.INVISIBLE);
			if(mlistner!=null)
				mlistner.loadReviewdataToPage(penPathdata.get(currentpenpagepossition));
			btnPenPen.setVisibility(View.VISIBLE);
			initClassView();
		}
		pgDialog.dismiss();
	}
	
	/**
	 * A confirmed delete leaves delete mode, restores the pen highlight and colours and disables
	 * delete. It then flags the selected paths before emptying the selection.
	 */
	@Override
	public void onPostiveClick(Object object) {
		GlobalDataManager.getInstance().setPenDeleteMode(false);
		isPenon = true;
		btnPenEraser.setBackgroundColor(Color.TRANSPARENT);
		btnpenOff.setBackgroundDrawable(
				com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.parseColor(userSettinsVo.get_reader_icon_color()), new float[] { 0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(userSettinsVo.get_reader_icon_color())));
		btnpenOff.setTextColor(Color.WHITE);
		
		btnPenEraser.setTextColor(Color.parseColor(userSettinsVo.get_reader_icon_color()));
		btnpengreen.setEnabled(true);
		btnpenred.setEnabled(true);
		btnPenDelete.setEnabled(false);
		// This has to precede the clear below, since it iterates the selected paths.
		markSelectedPenPathsDeleted();
		GlobalDataManager.getInstance().getSelectedPenPathVos().clear();
	}
	
	
	// marks the selected pen paths of the loaded pages as submitted deletions
	private void markSelectedPenPathsDeleted() {
		// Each selected path found in any page's pen collection is flagged submitted with mode
		// "D", and the page highlights are refreshed for each match. getPenData picks such a path
		// up on the next sync if it still has points.
		for (int i = 0; i < GlobalDataManager.getInstance().getAssessmentPenMarks().size(); i++) {
			ArrayList<PentoolVO> pentool = GlobalDataManager.getInstance().getAssessmentPenMarks().get(i).getPenColl();
			for (PentoolVO pentoolVO : GlobalDataManager.getInstance().getSelectedPenPathVos()) {
				if (pentool.contains(pentoolVO)) {
					pentoolVO.setIsSubmitted(true);
					pentoolVO.setMode("D");
					GlobalDataManager.getInstance().refreshHighLightOnPage();
				}
			}
		}

	}

	/**
	 * Cancelling the delete prompt forces the eraser off through toggleEraser(true).
	 */
	@Override
	public void onNegativeClick(Object object) {
		toggleEraser(true);
	}
	@Override
	public void onOKClick(View arg0) {
		
		
	}

	/**
	 * Dispatches on the response's request type. Classes are stored in the local book data, which
	 * unlocks onClick, and then shown through update(). Student annotations go to loadDataToPage,
	 * after which pen mode and red ink are restored.
	 */
	@Override
	public void requestCompleted(IServiceResponse response) {
		if (response.getResponseRequestType().equals(SERVICETYPES.FETCHBOOKCLASSES)) {
			classList = ((FetchbookClassesServieResponse) response).getClassesList();
			// onClick checks this stored list before acting on any button.
			GlobalDataManager.getInstance().getLocalBookData().setClassList(classList);
			update();
			pgDialog.dismiss();
		} else if (response.getResponseRequestType().equals(
				SERVICETYPES.FETCHSTUDENTANNOTATIONS)) {
			loadDataToPage(((FetchStudentDataServiceResponse) response).getUserpageList());
			pgDialog.dismiss();
			GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.PEN_ENABLE);
			GlobalDataManager.getInstance().setPenColor("ff0000");
		} else if (response.getResponseRequestType().equals(
				SERVICETYPES.FETCHBOOKCLASSES)) {
		
		}
	}

	/**
	 * Closes the progress dialog and shows the exception's message in an OK alert that reports
	 * back to this object.
	 */
	@Override
	public void requestErrorOccured(ServiceException exeption) {
		pgDialog.dismiss();
		DialogUtils.showOKAlert(new View(context),0,context,"Error",exeption.getMessage().toString(),this);
		
	}
	
	/**
	 * In review mode, while the class/student panel is shown, the page buttons end up hidden
	 * before the superclass handles the change.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		if(GlobalDataManager.getInstance().isReviewMode()&&studentandclassholder.isShown()){
				if(penPathdata!=null&&!penPathdata.isEmpty()){
					showPageButtons();
				}
				hidePageButtons();
		}
		
		super.onConfigurationChanged(newConfig);
	}
	
	
	

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	}

	

	
}
