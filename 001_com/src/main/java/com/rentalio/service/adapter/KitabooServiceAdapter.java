/*
 * Gives the reader app one object through which each backend call is made: every public operation
 * builds one request object and hands it to the shared RequestManager, passing this adapter as the
 * RequestHandler and the caller's IServiceResponseListener. Results come back through
 * requestCompleted and requestErrorOccured. These unwrap the SoftReference and forward only the
 * payload or the error message to the listener supplied with that call. The constructors fix the
 * context, client ID and device ID used by later requests, and one of them also changes the global
 * server root. Two paths read local data first: saving collaboration notes reads them from
 * DatabaseManager and drops receivers whose id is zero, and fetching student annotations sends the
 * last sync time stored for that reader and book.
 */
package com.rentalio.service.adapter;

import app.network.manager.RequestManager;
import app.service.request.AcceptCollaborationRequest;
import app.service.request.AppUpdateRequest;
import app.service.request.CategoryBookListRequest;
import app.service.request.FetchCatBookListRequest;
import app.core.service.request.BookListRequest;
import app.service.request.BookDownloadRequest;
import app.service.request.BookLicenceReleaseRequest;
import app.service.request.ChangePasswordRequest;
import app.service.request.ContentServerAuthRequest;
import app.service.request.DownloadAllBooksRequest;
import app.service.request.ElasticSearchRequest;
import app.service.request.ExternalSecureUrlRequest;
import app.service.request.FavoriteBookListRequest;
import app.service.request.FetchAnalyticsRequest;
import app.service.request.FetchBookClassesRequest;
import app.service.request.FetchBookInfoRequest;
import app.service.request.FetchBookByIdRequest;
import app.service.request.FetchBookLastVisitedFolioRequest;
import app.service.request.FetchBooksForCollectionRequest;
import app.service.request.FetchCollabShareDataRequest;
import app.service.request.FetchCollaborationRequest;
import app.service.request.FetchCollectionCbmIdRequest;
import app.service.request.FetchStudentAnnotationsRequest;
import app.service.request.FetchTeacherAnnotationsRequest;
import app.service.request.FetchUgcRequest;
import app.service.request.HighlightSettingRequest;
import app.service.request.LoginRequest;
import app.service.request.MarkDeviceConsumedRequest;
import app.service.request.PageTrackingRequest;
import app.service.request.ReadingSpeedRequest;
import app.service.request.RecentlyViewedBooksRequest;
import app.service.request.RefreshBookListRequest;
import app.service.request.RefreshUserTokenRequest;
import app.service.request.ResetPasswordRequest;
import app.service.request.SaveCollaborationDataRequest;
import app.service.request.SaveLastPageAccessedRequest;
import app.service.request.SaveScormDataRequest;
import app.service.request.SaveTeacherAnnotationsRequest;
import app.service.request.SaveUgcRequest;
import app.core.service.request.ScormListRequest;
import app.service.request.SecureUrlRequest;
import app.service.request.SubmitAnnotationRequest;
import app.service.request.ToCTimeIndexRequest;
import app.service.request.UploadProfilePicRequest;
import app.service.request.UserSettingRequest;
import app.service.request.ValidateUserTokenRequest;
import app.service.request.VimeoUrlRequest;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.bookreader.views.link.ScormVO;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.Interface.ServiceApi;
import com.rentalio.service.Interface.RequestHandler;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless per call apart from the stored listener. The construction-time IDs and context are
 * shared by every request built here, so one adapter serves one client and device.
 */
public class KitabooServiceAdapter
  implements RequestHandler, IDestroyable, ServiceApi
{
  /**
   * Client ID set by the constructors. It is sent with login, book list, app update, collection
   * and last-page requests.
   */
  private String CLIENT_ID = "";
  /**
   * Worked out once from the context at construction, then reused on most requests so the backend
   * can tell which device is calling.
   */
  private String DEVICE_ID = "";
  /**
   * Context used to build every request and to get the RequestManager and DatabaseManager
   * singletons. It is null after the no-argument constructor.
   */
  private Context mContext;
  /**
   * Overwritten by almost every public method with the listener it was given. Replies are
   * delivered through the listener handed back to requestCompleted or requestErrorOccured, not by
   * reading this field.
   */
  private IServiceResponseListener mResponseListener;
  
  /**
   * Leaves the context null and the IDs at their initial values. Any method that builds a request
   * or opens the database needs an adapter made with a context.
   */
  public KitabooServiceAdapter() {}
  
  public KitabooServiceAdapter(Context context, String clientID)
  {
    this.mContext = context;
    CLIENT_ID = clientID;
    // The device ID is read once here. Every request made by this instance carries the same value,
    // even if the device ID source later changes.
    DEVICE_ID = Utils.getDeviceId(context);
  }
  
  public KitabooServiceAdapter(Context context, String clientID, String serviceUrl) {
    this.mContext = context;
    CLIENT_ID = clientID;
    DEVICE_ID = Utils.getDeviceId(context);
    // Writes a static global, so the new root applies to every request built after this point in
    // the process, including those from other adapter instances, not only to this one.
    ServiceConstant.SERVICE_SERVER_ROOT = serviceUrl;
  }
  
  /**
   * Builds a reduced copy of each UGC item that holds only its "ugcID" and the receivers whose
   * "id" is non-zero; all other fields are dropped. For example, receivers [{id:5},{id:0},{}]
   * become [{id:5}], because a missing id counts as 0. A missing "receivers" key or a non-integer
   * id throws JSONException, which is caught. The items already copied are still returned.
   */
  private JSONArray removeUnusedID(JSONArray jsonArr) {
    JSONArray mainJsonArray = new JSONArray();
    try {
      for (int k = 0; k < jsonArr.length(); k++) {
        JSONObject ugcDataJSonObject = jsonArr.getJSONObject(k);
        
        // An item without "ugcID" is still kept, with an empty ID, so the output has the same
        // number of items as the input up to any JSON error.
        String ugId = "";
        if (ugcDataJSonObject.has("ugcID")) {
          ugId = ugcDataJSonObject.getString("ugcID");
        }
        JSONArray receiver = ugcDataJSonObject.getJSONArray("receivers");
        
        JSONArray receiverJsonArray = new JSONArray();
        for (int i = 0; i < receiver.length(); i++) {
          JSONObject rceiverJSonObject = receiver.getJSONObject(i);
          int userId = 0;
          if (rceiverJSonObject.has("id")) {
            userId = rceiverJSonObject.getInt("id");
          }
          
          if (userId != 0) {
            receiverJsonArray.put(rceiverJSonObject);
          }
        }
        JSONObject ugcDataJSonObject1 = new JSONObject();
        
        ugcDataJSonObject1.put("ugcID", ugId);
        ugcDataJSonObject1.put("receivers", receiverJsonArray);
        mainJsonArray.put(ugcDataJSonObject1);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return mainJsonArray;
  }
  
  /**
   * Returns the stored sync time for this reader and book, or Constants.DEFAULT_TIME_STAMP when
   * nothing usable is stored. A null value or one of at most one character counts as unusable.
   */
  private String getLastSyncedDateTime(long bookid, long readerId) {
    DatabaseManager dbManager = DatabaseManager.getInstance(mContext);
    // The database method takes the reader ID first and the book ID second, the reverse of this
    // method's parameters.
    String lastSyncedDateTIme = dbManager.getLastSyncedDateTime(readerId, bookid);
    if ((lastSyncedDateTIme == null) || (lastSyncedDateTIme.length() <= 1)) {
      lastSyncedDateTIme = Constants.DEFAULT_TIME_STAMP;
    }
    return lastSyncedDateTIme;
  }
  
  /**
   * The caller supplies the last sync time itself; unlike getStudentAnnotation, nothing is read
   * from the database or escaped here.
   */
  public void backgroundFetchUGC(long readerID, long bookID, String userToken, String lastSyncedDateTime, String bookVersion, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    FetchUgcRequest fetchUgcRequest = new FetchUgcRequest(mContext, userToken, bookID, readerID, bookVersion, lastSyncedDateTime);
    RequestManager.getInstance(mContext).submitRequest(fetchUgcRequest, this, mResponseListener);
  }
  
  /**
   * Returns true only when a non-empty body could be built and the request was submitted. It
   * returns false, without submitting or storing the listener, when the body is empty or building
   * it throws JSONException.
   */
  public boolean backgroundSaveUGC(long bookID, String bookVersion, long readerID, String userToken, String timestamp, boolean checkSubmitted, JSONArray jsonData, IServiceResponseListener callbacklistner) {
    SaveUgcRequest saveUgcRequest = new SaveUgcRequest(this.mContext, bookID, bookVersion, readerID, userToken, checkSubmitted, timestamp, jsonData);
    
    try {
      // Builds the body once just to check it. The request object was given the same values, so
      // whatever it sends matches what is checked here.
      String paramdata = saveUgcRequest.buildRequestBody(bookID, readerID, checkSubmitted, timestamp, jsonData);
      if (TextUtils.isEmpty(paramdata)) {
        return false;
      }
      mResponseListener = callbacklistner;
      RequestManager.getInstance(mContext).submitRequest(saveUgcRequest, this, mResponseListener);
      return true;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return false;
  }
  
  public void submitTeacherAnnotation(Context context, KitabooRalreDex book, String json, long readerId, long bookId, String usertoken, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    SaveTeacherAnnotationsRequest saveTeacherAnnotationsRequest = new SaveTeacherAnnotationsRequest(mContext, bookId, readerId, usertoken);
    // The JSON string is attached to the request before submission. Submitting first could send
    // the request without its body.
    saveTeacherAnnotationsRequest.sendBody(json);
    RequestManager.getInstance(mContext).submitRequest(saveTeacherAnnotationsRequest, this, mResponseListener);
  }
  
  public void getTeacherAnnotation(long bookId, long readerId, String bookVersion, String usertoken, IServiceResponseListener callbacklistner)
  {
    // Teacher annotations are always requested from the epoch, not from the last sync time
    String lastSyncedDateTimeEscapeString = Utils.escapeString(Constants.DEFAULT_TIME_STAMP);
    mResponseListener = callbacklistner;
    FetchTeacherAnnotationsRequest teacherAnnotationsRequest = new FetchTeacherAnnotationsRequest(mContext, bookId, lastSyncedDateTimeEscapeString, bookVersion, usertoken);
    RequestManager.getInstance(mContext).submitRequest(teacherAnnotationsRequest, this, mResponseListener);
  }
  
  public void getStudentAnnotation(String usertoken, long bookId, long readerId, String bookVersion, IServiceResponseListener callbacklistner)
  {
    // The sync time comes from the local database, so only annotations changed since the last
    // recorded sync are asked for. When no time is stored, the default timestamp is used instead.
    String lastSyncedDateTIme = getLastSyncedDateTime(bookId, readerId);
    // Escaped before use, the same way the teacher-annotation timestamp is.
    String lastSyncedDateTImeEecapeString = Utils.escapeString(lastSyncedDateTIme);
    mResponseListener = callbacklistner;
    FetchStudentAnnotationsRequest fetchStudentAnnotationsRequest = new FetchStudentAnnotationsRequest(mContext, bookId, readerId, bookVersion, usertoken, lastSyncedDateTImeEecapeString);
    RequestManager.getInstance(mContext).submitRequest(fetchStudentAnnotationsRequest, this, mResponseListener);
  }
  
  public void getClassesOfBook(long readerId, long bookId, String usertoken, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    FetchBookClassesRequest fetchBookClassesRequest = new FetchBookClassesRequest(mContext, readerId, bookId, usertoken);
    RequestManager.getInstance(mContext).submitRequest(fetchBookClassesRequest, this, mResponseListener);
  }
  
  public void submitStudentData(String usertoken, long bookId, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    SubmitAnnotationRequest submitAnnotationRequest = new SubmitAnnotationRequest(mContext, bookId, usertoken);
    // Uses runRequest rather than submitRequest, like the collaboration save and fetch methods
    // below.
    RequestManager.getInstance(mContext).runRequest(submitAnnotationRequest, this, mResponseListener);
  }
  
  public void submitHighlightSettingRequest(String usertoken, long bookId, ArrayList<IClass> classLists, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    HighlightSettingRequest highlightSettingRequest = new HighlightSettingRequest(mContext, usertoken, bookId, classLists);
    RequestManager.getInstance(mContext).submitRequest(highlightSettingRequest, this, mResponseListener);
  }
  
  /**
   * Returns true only after the collaboration request has been handed to RequestManager. It
   * returns false when there are no notes in the database, when building the JSON fails (any
   * exception is caught), or when getCollabDataJson throws.
   */
  public boolean saveCollaborationData(long bookId, long readerId, String usertoken, IServiceResponseListener callbacklistner)
  {
    String paramData = null;
    try {
      // Reads all collaboration notes for this reader and book from the local database and wraps
      // them as {"collabData":[...]}. A null result means there was nothing to send.
      paramData = getJSONString(bookId, readerId, mContext);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if ((paramData != null) && (paramData.length() > 0)) {
      SaveCollaborationDataRequest saveCollaborationDataRequest = new SaveCollaborationDataRequest(mContext, bookId, readerId, usertoken, paramData);
      try {
        // Runs before the listener is stored and the request is run. A JSONException here
        // therefore leaves the request unsent and the stored listener unchanged.
        saveCollaborationDataRequest.getCollabDataJson(bookId, readerId);
        mResponseListener = callbacklistner;
        RequestManager.getInstance(mContext).runRequest(saveCollaborationDataRequest, this, mResponseListener);
        return true;
      } catch (JSONException e) {
        e.printStackTrace();
        return false;
      }
    }
    
    return false;
  }
  
  /**
   * Returns null when the database has no collaboration notes for this reader and book. Otherwise
   * it returns a JSON object string whose "collabData" array is the receiver-filtered copy from
   * removeUnusedID.
   */
  public String getJSONString(long bookId, long readerId, Context context) throws JSONException
  {
    String collabJSONString = null;
    JSONObject collabDataJson = new JSONObject();
    JSONArray collabDataArray = DatabaseManager.getInstance(context).getAllNoteDataForCollabService(readerId, bookId);
    JSONArray collabDataArraywithOutUserId = removeUnusedID(collabDataArray);
    // The emptiness test is on the raw database array, not the filtered one. Notes whose receivers
    // were all removed are still sent, with empty receiver lists.
    if ((collabDataArray != null) && (collabDataArray.length() > 0)) {
      collabDataJson.put("collabData", collabDataArraywithOutUserId);
      collabJSONString = collabDataJson.toString();
    }
    return collabJSONString;
  }
  
  /**
   * The timestamp is passed through as given, with no database lookup and no escaping.
   */
  public void fecthCollaborationData(String usertoken, long bookId, String timestamp, String bookVersion, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    FetchCollaborationRequest fecthCollaborationRequest = new FetchCollaborationRequest(mContext, bookId, timestamp, bookVersion, usertoken);
    RequestManager.getInstance(mContext).runRequest(fecthCollaborationRequest, this, mResponseListener);
  }
  
  public void fetchCollaborationShareData(String usertoken, long bookId, String timestamp, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    FetchCollabShareDataRequest fetchCollabShareDataRequest = new FetchCollabShareDataRequest(mContext, bookId, timestamp, usertoken);
    RequestManager.getInstance(mContext).runRequest(fetchCollabShareDataRequest, this, mResponseListener);
  }
  
  /**
   * Sends an accept or reject answer for a shared UGC item. The status value is passed through
   * unchanged, and the device ID is added.
   */
  public void notifyUserSharedRequest(long ugcID, int status, String usertoken, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    AcceptCollaborationRequest acceptCollaborationRequest = new AcceptCollaborationRequest(mContext, ugcID, status, DEVICE_ID, usertoken);
    RequestManager.getInstance(mContext).submitRequest(acceptCollaborationRequest, this, mResponseListener);
  }
  
  /**
   * The request is built before the listener is stored. Order does not matter here because nothing
   * is read from the field.
   */
  public void pageTracking(String usertoken, long bookId, String pageTrackData, IServiceResponseListener callbacklistner)
  {
    PageTrackingRequest pageTrackingRequest = new PageTrackingRequest(mContext, bookId, usertoken, DEVICE_ID, pageTrackData);
    mResponseListener = callbacklistner;
    RequestManager.getInstance(mContext).submitRequest(pageTrackingRequest, this, mResponseListener);
  }
  
  @Override
  public void destroy() {}
  
  @Override
  public void requestCompleted(SoftReference<ServiceCallback> response, IServiceResponseListener callback)
  {
    if (callback != null) {
      // Only the payload from getData() reaches the listener, not the ServiceCallback wrapper.
      callback.requestCompleted(response.get().getData());
    }
  }
  
  @Override
  public void requestErrorOccured(SoftReference<ServiceCallback> error, IServiceResponseListener callback)
  {
    // Without a listener there is nobody to tell, so the error is dropped.
    if (callback == null) {
      return;
    }
    if ((error == null) || (error.get().getData() == null) || (error.get().getData().getErrorMessage() == null))
    {
      callback.requestErrorOccured(null);
    }
    else {
      callback.requestErrorOccured(error.get().getData().getErrorMessage());
    }
  }
  
  /**
   * Sends the caller's name-value pairs as the body, along with the device ID and user token.
   */
  public void vimeoUrl(IServiceResponseListener responseServiceListener, ArrayList<NameValuePair> _bodyList, String userToken)
  {
    mResponseListener = responseServiceListener;
    VimeoUrlRequest vimeoUrlRequest = new VimeoUrlRequest(mContext, DEVICE_ID, userToken, _bodyList);
    RequestManager.getInstance(mContext).submitRequest(vimeoUrlRequest, this, responseServiceListener);
  }
  
  public void secureUrl(IServiceResponseListener responseListener, ArrayList<NameValuePair> _bodyList, String userToken)
  {
    mResponseListener = responseListener;
    SecureUrlRequest secureUrlRequest = new SecureUrlRequest(mContext, DEVICE_ID, userToken, _bodyList);
    RequestManager.getInstance(mContext).submitRequest(secureUrlRequest, this, responseListener);
  }
  
  public void getAnalytics(long bookid, String classid, String userToken, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    FetchAnalyticsRequest fetchAnalyticsRequest = new FetchAnalyticsRequest(mContext, DEVICE_ID, bookid, classid, userToken);
    RequestManager.getInstance(mContext).submitRequest(fetchAnalyticsRequest, this, responseListener);
  }
  
  /**
   * Unlike most requests, login sends no user token: it sends the credentials plus the device and
   * client IDs.
   */
  public void login(String loginId, String password, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    LoginRequest loginRequest = new LoginRequest(mContext, loginId, password, DEVICE_ID, CLIENT_ID);
    RequestManager.getInstance(mContext).submitRequest(loginRequest, this, responseListener);
  }
  
  public void getSecureUrlForExternallink(LinkVO externalLinkObj, String userToken, IServiceResponseListener callBackListener)
  {
    mResponseListener = callBackListener;
    ExternalSecureUrlRequest externalSecureUrlRequest = new ExternalSecureUrlRequest(mContext, userToken, externalLinkObj);
    
    RequestManager.getInstance(mContext).submitRequest(externalSecureUrlRequest, this, callBackListener);
  }
  
  /**
   * Overload that sends a book format. The overload below sends a device type and download mode
   * instead; both add this adapter's device ID.
   */
  public void getUserBookDownload(long bookId, String userToken, String bookFormat, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    BookDownloadRequest bookDownloadRequest = new BookDownloadRequest(mContext, bookId, userToken, DEVICE_ID, bookFormat);
    RequestManager.getInstance(mContext).submitRequest(bookDownloadRequest, this, responseListener);
  }
  
  public void getUserBookDownload(long bookId, String userToken, String deviceType, String downloadMode, IServiceResponseListener callBackListener)
  {
    mResponseListener = callBackListener;
    BookDownloadRequest bookDownloadRequest = new BookDownloadRequest(mContext, bookId, userToken, DEVICE_ID, deviceType, downloadMode);
    RequestManager.getInstance(mContext).submitRequest(bookDownloadRequest, this, callBackListener);
  }
  
  /**
   * Sends the device ID, so the licence is marked as used on this device. BookLicenceRelease below
   * builds the same arguments for the opposite call.
   */
  public void bookLicenceConsumed(String usertoken, long bookId, String bookFormat, IServiceResponseListener callBackListener)
  {
    mResponseListener = callBackListener;
    MarkDeviceConsumedRequest markDeviceConsumedRequest = new MarkDeviceConsumedRequest(mContext, usertoken, DEVICE_ID, bookId, bookFormat);
    RequestManager.getInstance(mContext).submitRequest(markDeviceConsumedRequest, this, callBackListener);
  }
  
  public void BookLicenceRelease(String usertoken, long bookId, String bookFormat, IServiceResponseListener callBackListener)
  {
    mResponseListener = callBackListener;
    BookLicenceReleaseRequest bookLicenceReleaseRequest = new BookLicenceReleaseRequest(mContext, usertoken, DEVICE_ID, bookId, bookFormat);
    RequestManager.getInstance(mContext).submitRequest(bookLicenceReleaseRequest, this, callBackListener);
  }
  
  /**
   * Fetches the user's settings using only the token and device ID.
   */
  public void getTheamOfUser(String userToken, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    UserSettingRequest userSettingRequest = new UserSettingRequest(mContext, userToken, DEVICE_ID);
    RequestManager.getInstance(mContext).submitRequest(userSettingRequest, this, responseListener);
  }
  
  /**
   * The refresh flag is passed straight to the request along with the token, client ID and device
   * ID.
   */
  public void fetchBookList(String userToken, boolean refresh, IServiceResponseListener responserListener)
  {
    mResponseListener = responserListener;
    BookListRequest bookListRequest = new BookListRequest(mContext, userToken, CLIENT_ID, DEVICE_ID, refresh);
    RequestManager.getInstance(mContext).submitRequest(bookListRequest, this, responserListener);
  }
  
  public void changePasswordOfUser(String userToken, String loginID, String password, String newPassword, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(mContext, DEVICE_ID, userToken, loginID, password, newPassword);
    RequestManager.getInstance(mContext).submitRequest(changePasswordRequest, this, responseListener);
  }
  
  /**
   * The photo and both name fields go in one request, so the name is sent together with the
   * picture.
   */
  public void uploadProfilePic(String profilePhoto, String usertoken, String firstName, String lastName, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    UploadProfilePicRequest uploadProfilePicRequest = new UploadProfilePicRequest(mContext, usertoken, DEVICE_ID, profilePhoto, firstName, lastName);
    RequestManager.getInstance(mContext).submitRequest(uploadProfilePicRequest, this, responseListener);
  }
  
  /**
   * The request type is passed through unchanged beside the current token and device ID.
   */
  public void refreshUserToken(String token, String requestType, IServiceResponseListener responseServiceListener)
  {
    mResponseListener = responseServiceListener;
    RefreshUserTokenRequest refreshUserTokenRequest = new RefreshUserTokenRequest(mContext, DEVICE_ID, requestType, token);
    RequestManager.getInstance(mContext).submitRequest(refreshUserTokenRequest, this, responseServiceListener);
  }
  
  /**
   * Needs no user token: the request is keyed only by the email ID and device ID.
   */
  public void resetPasswordOfUser(String emailId, final IServiceResponseListener responesListener)
  {
    mResponseListener = responesListener;
    ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(mContext, DEVICE_ID, emailId);
    RequestManager.getInstance(mContext).submitRequest(resetPasswordRequest, this, responesListener);
  }
  
  /**
   * Despite returning nothing and reading like a fetch, this submits a SaveScormDataRequest that
   * carries the given ScormVO. The listing call is getUserScormFetchList.
   */
  public void getuserScormList(String usertoken, ScormVO scormObject, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    SaveScormDataRequest saveScormDataRequest = new SaveScormDataRequest(usertoken, mContext, scormObject);
    RequestManager.getInstance(mContext).submitRequest(saveScormDataRequest, this, callbacklistner);
  }
  
  /**
   * Sends only the device and client IDs; no user token is needed.
   */
  public void applicationUpdate(IServiceResponseListener responserListener)
  {
    mResponseListener = responserListener;
    AppUpdateRequest appUpdateRequest = new AppUpdateRequest(mContext, DEVICE_ID, CLIENT_ID);
    RequestManager.getInstance(mContext).submitRequest(appUpdateRequest, this, responserListener);
  }
  
  /**
   * fromIndex and sizeOfNoOfDoc are passed unchanged to the search request, together with the
   * search text, the ISBN array, the field array and the clause string.
   */
  public void elasticSearch(int fromIndex, int sizeOfNoOfDoc, String searchText, JSONArray currentBooksIsbn, JSONArray searchFieldJsonArray, String searchFiledClause, String mUserToken, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    ElasticSearchRequest elasticSearchRequest = new ElasticSearchRequest(fromIndex, sizeOfNoOfDoc, searchText, currentBooksIsbn, searchFieldJsonArray, searchFiledClause, mUserToken, DEVICE_ID, mContext);
    RequestManager.getInstance(mContext).submitRequest(elasticSearchRequest, this, callbacklistner);
  }
  
  /**
   * Uses FetchCatBookListRequest, which takes the client ID. The Insight variant below uses
   * CategoryBookListRequest, which is not given the client ID.
   */
  public void fetchBooklistAsPerCategory(String token, String categoryName, int fromCategoryBookIndex, int toCategoryBookIndex, String clientID, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    FetchCatBookListRequest fetchCatBookListRequest = new FetchCatBookListRequest(mContext, DEVICE_ID, categoryName, fromCategoryBookIndex, toCategoryBookIndex, token, clientID);
    RequestManager.getInstance(mContext).submitRequest(fetchCatBookListRequest, this, responseListener);
  }
  
  /**
   * The two index arguments give the range of books asked for within the category. They are passed
   * through unchanged, as in the method above.
   */
  public void fetchBooklistAsPerCategoryForInsight(String token, String categoryName, int fromCategoryBookIndex, int toCategoryBookIndex, String clientID, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    CategoryBookListRequest categoryBookListRequest = new CategoryBookListRequest(mContext, DEVICE_ID, categoryName, fromCategoryBookIndex, toCategoryBookIndex, token);
    RequestManager.getInstance(mContext).submitRequest(categoryBookListRequest, this, responseListener);
  }
  
  public void recentlyViewedBooksOnBookshelf(String token, String clientID, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    RecentlyViewedBooksRequest recentlyViewedBooksRequest = new RecentlyViewedBooksRequest(mContext, DEVICE_ID, token, clientID);
    RequestManager.getInstance(mContext).submitRequest(recentlyViewedBooksRequest, this, responseListener);
  }
  
  /**
   * Same paging arguments as the category fetch, with a collection name added and the client ID
   * included.
   */
  public void FetchBooksForCollectionRequest(String token, String categoryName, String collectionName, int fromBookIndexOfColl, int toBookIndexOfColl, String clientID, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    FetchBooksForCollectionRequest fetchBooksForCollectionRequest = new FetchBooksForCollectionRequest(mContext, DEVICE_ID, categoryName, collectionName, fromBookIndexOfColl, toBookIndexOfColl, token, clientID);
    RequestManager.getInstance(mContext).submitRequest(fetchBooksForCollectionRequest, this, responseListener);
  }
  
  /**
   * Builds a FetchBookInfoRequest. Despite the method name, it does not reuse the
   * ElasticSearchRequest used by elasticSearch.
   */
  public void elasticSearchFetchBookByBookIdRequest(long bookId, String bookType, String mUserToken, String clientID, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    FetchBookInfoRequest fetchBookInfoRequest = new FetchBookInfoRequest(bookId, bookType, mUserToken, DEVICE_ID, mContext, clientID);
    RequestManager.getInstance(mContext).submitRequest(fetchBookInfoRequest, this, responseListener);
  }
  
  public void fetchFavouriteBookList(String clientID, String mUserToken, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    FavoriteBookListRequest favoriteBookListRequest = new FavoriteBookListRequest(mContext, DEVICE_ID, mUserToken, clientID);
    RequestManager.getInstance(mContext).submitRequest(favoriteBookListRequest, this, responseListener);
  }
  
  /**
   * Asks for the last page (folio) recorded for the book. The saving side is saveLastPageAccessed.
   */
  public void fetchBookLastVisitedFolio(IServiceResponseListener responseListener, String mUserToken, long bookId)
  {
    mResponseListener = responseListener;
    FetchBookLastVisitedFolioRequest fetchBookLastVisitedFolioRequest = new FetchBookLastVisitedFolioRequest(mContext, mUserToken, DEVICE_ID, bookId);
    RequestManager.getInstance(mContext).submitRequest(fetchBookLastVisitedFolioRequest, this, responseListener);
  }
  
  /**
   * The date list, ID list and type array are passed to the request as given. Any pairing between
   * them is left to the request class.
   */
  public void refreshBookListRequest(String clientID, ArrayList<Date> refreshBookList, ArrayList<Long> bookIds, JSONArray typeArray, String mUserToken, IServiceResponseListener responseListener)
  {
    mResponseListener = responseListener;
    RefreshBookListRequest refreshBookListRequest = new RefreshBookListRequest(mContext, DEVICE_ID, refreshBookList, bookIds, typeArray, mUserToken, clientID);
    RequestManager.getInstance(mContext).submitRequest(refreshBookListRequest, this, responseListener);
  }
  
  /**
   * The book IDs are sent as one JSON array in a single request, not one request per book.
   */
  public void downloadAllBooksRequest(String clientID, String token, JSONArray bookIds, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    DownloadAllBooksRequest downloadAllBooksRequest = new DownloadAllBooksRequest(mContext, DEVICE_ID, bookIds, token, clientID);
    RequestManager.getInstance(mContext).submitRequest(downloadAllBooksRequest, this, callbacklistner);
  }
  
  public void getBookReadingSpeed(long bookId, String usertoken, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    ReadingSpeedRequest readingSpeedRequest = new ReadingSpeedRequest(mContext, bookId, DEVICE_ID, usertoken);
    RequestManager.getInstance(mContext).submitRequest(readingSpeedRequest, this, callbacklistner);
  }
  
  /**
   * Uses this adapter's stored client ID, not a client ID argument like the collection fetch
   * above.
   */
  public void fetchCollectionCBMIdRequest(String mUserToken, long cbm_id, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    FetchCollectionCbmIdRequest fetchCollectionCbmIdRequest = new FetchCollectionCbmIdRequest(mContext, mUserToken, DEVICE_ID, CLIENT_ID, cbm_id);
    RequestManager.getInstance(mContext).submitRequest(fetchCollectionCbmIdRequest, this, callbacklistner);
  }
  
  public void saveLastPageAccessed(String mFetchUserToken, String folioId, long bookId, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    // Sends the folio ID together with device and client IDs, so the server can record the last
    // page per book and device.
    SaveLastPageAccessedRequest saveLastPageAccessedRequest = new SaveLastPageAccessedRequest(mContext, mFetchUserToken, folioId, DEVICE_ID, CLIENT_ID, bookId);
    RequestManager.getInstance(mContext).submitRequest(saveLastPageAccessedRequest, this, callbacklistner);
  }
  
  /**
   * The only request built from a URL supplied by the caller, with no token or device ID.
   */
  public void tocTimeIndexRequest(String audioTimeIndexUrl, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    ToCTimeIndexRequest toCTimeIndexRequest = new ToCTimeIndexRequest(mContext, audioTimeIndexUrl);
    RequestManager.getInstance(mContext).submitRequest(toCTimeIndexRequest, this, callbacklistner);
  }
  
  /**
   * Sends only the book ID and token, so this request carries no device ID.
   */
  public void authContentServer(long bookid, String token, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    ContentServerAuthRequest contentServerAuthRequest = new ContentServerAuthRequest(mContext, bookid, token);
    RequestManager.getInstance(mContext).submitRequest(contentServerAuthRequest, this, callbacklistner);
  }
  
  /**
   * Lists SCORM data for a book and class. Unlike getuserScormList, it builds a ScormListRequest
   * and adds the device ID.
   */
  public void getUserScormFetchList(String usertoken, String classid, long bookId, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    ScormListRequest scormListRequest = new ScormListRequest(usertoken, mContext, DEVICE_ID, bookId, classid);
    RequestManager.getInstance(mContext).submitRequest(scormListRequest, this, callbacklistner);
  }
  
  /**
   * Sends the token, device ID and book ID only.
   */
  public void fetchBookDetailsById(String mUserToken, long bookId, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    FetchBookByIdRequest fetchBookByIdRequest = new FetchBookByIdRequest(mContext, mUserToken, DEVICE_ID, bookId);
    RequestManager.getInstance(mContext).submitRequest(fetchBookByIdRequest, this, callbacklistner);
  }
  
  public void validateUserToken(Context context, String token, IServiceResponseListener callbacklistner)
  {
    mResponseListener = callbacklistner;
    // The request is built with the context passed in, but RequestManager is still looked up with
    // this adapter's own context.
    ValidateUserTokenRequest validateUserTokenRequest = new ValidateUserTokenRequest(context, DEVICE_ID, token);
    RequestManager.getInstance(mContext).submitRequest(validateUserTokenRequest, this, callbacklistner);
  }
}
