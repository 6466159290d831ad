/*
 * Extends the analytics view with class data: a student list of IUser, a selection flag, role id
 * and name, last page sync and suspend data strings, and sharing flags. Notes and highlights each
 * have three flags, named StudentTeacher, StudentStudent and TeacherStudent, with a setter and a
 * getter for each.
 */
package com.rentalio.customui.interfaces;

import java.util.ArrayList;

public interface IClass extends IAnalytics {
	
	ArrayList<IUser> getStudentList();

	boolean isSelected();
	
	
	String getRoleID();

	String getRoleName() ;
	
	String getLastPageSync();

	String getSuspendData() ;
	
	public void setRoleID(String strRoleID);
	
	public void setRoleName(String strRoleName);
	
	/**
	 * Setter paired with getLastPageSync, although the two names differ.
	 */
	public void setLastPageSyncID(String strsetLastPageSyncID);

	public void setSuspendData(String strSetSuspendData);
	
	public void setNoteStudentTeacherSharing(boolean isNoteStudentTeacherSharing);
	
	public void setNoteStudentStudentSharing(boolean isNoteStudentStudentSharing);

	public void setNoteTeacherStudentSharing(boolean isNoteTeacherStudentSharing);
	
	public boolean isNoteStudentTeacherSharing();

	public boolean isNoteStudentStudentSharing();

	public boolean isNoteTeacherStudentSharing();
	
	
	public void setHighLightStudentTeacherSharing(boolean isHighLightStudentTeacherSharing);
	
	public void setHighLightStudentStudentSharing(boolean isHighLightStudentStudentSharing);

	public void setHighLightTeacherStudentSharing(boolean isHighLightTeacherStudentSharing);
	
	public boolean isHighLightStudentTeacherSharing();

	public boolean isHighLightStudentStudentSharing();

	public boolean isHighLightTeacherStudentSharing();
	

}
