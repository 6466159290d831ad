/*
 * Fetches one page of the books in a category for a client and turns the reply into a list of book
 * objects, as a ServiceCallback that the service layer drives. The constructor builds a GET URL
 * from the shared server root, the client id and the category id, and adds the user token and the
 * start and end indexes as parameters. When isResponseSuccessful sees code 200, parseResponse
 * walks the nested category.bookList array through parseBookList into a
 * BooklistPerCategoryResponse, which getData returns. On failure, parseError turns a connection
 * marker or a JSON error body into a ServiceException. isRetryAllowed returns false.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.datamodel.UserBookVO;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.BooklistPerCategoryResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import app.settings.UserSettingParser;

import com.rentalio.customui.interfaces.IClass;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for fetching list of book's for particular category.
 */
public class CategoryBookListRequest implements ServiceCallback {

    /**
     * Request instance
     */
    private NetworkRequest request;

    /**
     * Response instance
     */
    private BooklistPerCategoryResponse response;

    /**
     * Client Id
     */
    private final String clientId;
    /**
     * The category id is kept with clientId so that onRequestRetry can rebuild the category path
     * against another root.
     */
    private final String categoryId;

    /**
     * {@inheritDoc}
     */
    @Override
    public NetworkRequest getRequest() {
        return request;
    }

    /**
     * Returns the service type of this request.
     */
    public SERVICETYPES getServiceType() {
        return SERVICETYPES.FETCH_BOOKLIST_PER_CATEGORY_REQUREST;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConnectionInfo getHttpMethod() {
        return ConnectionInfo.GET;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isResponseSuccessful(final String response) {
        boolean isDataSet = false;
        try {
            JSONObject jsonobj=new JSONObject(response);
            // Only code 200 counts as success. A missing responseCode, or text that is not JSON,
            // leaves isDataSet false through the catch.
            isDataSet = jsonobj.getString("responseCode").equalsIgnoreCase("200");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isDataSet;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRetryAllowed() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestRetry() {
        try {
            // The previous reply's responseMsg is read as a new root, and the same client and
            // category path is appended to it. Unlike the update request, this leaves
            // ServiceConstant.SERVICE_SERVER_ROOT unchanged, so only this request moves to the new
            // root.
            final JSONObject responseJsonObj = new JSONObject(getRequest().getResponse());
            final String url;
            if (responseJsonObj.has("responseMsg")) {
                url = responseJsonObj.getString("responseMsg");
                request.setUrl(url + String.format("services/api/reader/books/%1$s/ANDROID/books/%2$s", clientId, categoryId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseResponse(final String response) {
        this.response = new BooklistPerCategoryResponse();
        try {

            JSONObject obj = new JSONObject(response);
            // The book list is stored before the code is checked. When responseCode is missing,
            // the response therefore keeps the parsed books but is marked unsuccessful by the
            // JSONException branch.
            this.response.setBooksObj(parseBookList(obj));
            // The whole reply is also kept as JSON text, re-serialised from the parsed object.
            this.response.setmBookResponse(obj.toString());
            this.response.setSuccess(obj.getString("responseCode").equalsIgnoreCase("200"));

        } catch (final JSONException e) {
            this.response.setSuccess(false);

        } catch (final Exception e) {
            // ignored
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IServiceResponse getData() {
        return response;
    }

    /**
     * Constructs the request call for
     * getting the books of a category.
     *
     * @param context   Application's context.
     * @param userToken Current user token.
     */
    public CategoryBookListRequest(final Context context, final String strClientId, final String categoryId,
                                   final int startIndex, final int endIndex, final String userToken) {

        this.clientId = strClientId;
        this.categoryId = categoryId;
        // clientId fills %1$s and categoryId fills %2$s. For example, client c9 and category 12
        // give root + "services/api/reader/books/c9/ANDROID/books/12".
        final String url = ServiceConstant.SERVICE_SERVER_ROOT
                + String.format(("services/api/reader/books/%1$s/ANDROID/books/%2$s"), strClientId, categoryId);

        request = new NetworkRequest(url, context);
        // The token and page bounds travel as request parameters rather than in the URL. The
        // bounds are sent as text, so 0 and 19 become "0" and "19".
        request.addParameter("usertoken", userToken);
        request.addParameter("startIndex", String.valueOf(startIndex));
        request.addParameter("endIndex", String.valueOf(endIndex));
    }

    /**
     * Parses the json to create the book list.
     *
     * @param jsonObject of json.
     * @return List of books.
     */
    private ArrayList<IBook> parseBookList(final JSONObject jsonObject) {
        JSONArray booksArray;
        // The list is created up front, so every failure path still returns a list, possibly
        // empty, and never null.
        final ArrayList<IBook> bookList = new ArrayList<>();

        try {
            // category is read as text and parsed again. Because getString turns a nested object
            // into its JSON text, this works whether the value arrives as an object or as an
            // encoded JSON string. When category is missing or empty, or has no bookList, the
            // method returns an empty list.
            String bookCategoryObj = null;
            if (jsonObject.has("category")) {
                bookCategoryObj = jsonObject.getString("category");
            }

            if (bookCategoryObj != null && !bookCategoryObj.isEmpty()) {
                final JSONObject categoryObj = new JSONObject(bookCategoryObj);

                if (categoryObj.has("bookList")) {
                    final String bookListObj = categoryObj.getString("bookList");
                    booksArray = new JSONArray(bookListObj);
                    // Each entry is parsed inside its own try. An entry that throws is dropped and
                    // the rest are still returned, for example one without a book object or
                    // classAssociation, or one with a non-numeric max-highlight or bookCode.
                    for (int i = 0; i < booksArray.length(); i++) {
                        try {
                        final UserBookVO book = new UserBookVO();
                        // The timestamp comes from the top level of the reply, so every book in
                        // the page gets the same value.
                        if (jsonObject.has("timestamp")) {
                            book.setBookTimestamp(jsonObject.getString("timestamp"));
                        }

                        // This encryption flag sits on the wrapper entry. A book-level encryption
                        // value read further down overrides it.
                        if (booksArray.getJSONObject(i).has("encryption")) {
                            book.setBookEncrypt(booksArray.getJSONObject(i).getBoolean("encryption"));
                        }

                        // The book's own fields sit one level down, under book; an entry without
                        // it throws and is skipped.
                        final JSONObject jsonObj = booksArray.getJSONObject(i).getJSONObject("book");
                        if (jsonObj.has("id")) {
                            book.setId(jsonObj.getLong("id"));
                        }

                        if (jsonObj.has("isbn")) {
                            book.setBookISBN(jsonObj.getString("isbn"));
                        }

                        if (jsonObj.has("title")) {
                            book.setBookTitle(jsonObj.getString("title"));
                        }

                        if (jsonObj.has("thumbURL")) {
                            book.setThumbURI(jsonObj.getString("thumbURL"));
                        }

                        if (jsonObj.has("Pages")) {
                            book.setBookPages(jsonObj.getInt("Pages"));
                        }

                        if (jsonObj.has("author")) {
                            book.setAuthorName(jsonObj.getString("author"));
                        }

                        if (jsonObj.has("formats")) {

                            // Only the first format in the list is examined. A name that matches
                            // an EBookType constant sets that type, and any other name gives
                            // DEFAULT. A missing name or formats list also gives DEFAULT. When the
                            // name is the string "null", no type is set here.
                            JSONObject formatObjToFindString = jsonObj.getJSONArray("formats").getJSONObject(0);
                            if (formatObjToFindString.has("name")) {
                                if (!formatObjToFindString.getString("name").equals("null")) {//parse the book format
                                    if (isValidBookType(formatObjToFindString.getString("name"))) {
                                        book.setBookType(findBookType(formatObjToFindString.getString("name")));
                                    } else {
                                        book.setBookType(EBookType.DEFAULT);
                                    }
                                }
                            } else {
                                book.setBookType(EBookType.DEFAULT);
                            }
                        } else {
                            book.setBookType(EBookType.DEFAULT);
                        }

                        if (jsonObj.has("description")) {
                            book.setDescription(jsonObj.getString("description"));
                        }

                        if (jsonObj.has("category")) {
                            book.setCategoryName(jsonObj.getString("category"));
                        }

                        // The updated and previous versions start with the same value, so the two
                        // compare equal right after parsing.
                        if (jsonObj.has("version")) {
                            book.setUpdatedBookVersion(jsonObj.getString("version"));
                            book.setPreviousBookVersion(jsonObj.getString("version"));
                        }

                        if (jsonObj.has("type")) {
                            // Type 1 marks the book as not prepacked and type 2 as prepacked. Any
                            // other number leaves the flag as UserBookVO initialises it.
                            int bookType = jsonObj.getInt("type");
                            if (bookType == 1) {
                                book.setPrepackedBook(false);
                            } else if (bookType == 2) {
                                book.setPrepackedBook(true);
                            }
                        }

                        if (jsonObj.has("classList")) {
                            final JSONArray classArray = jsonObj.getJSONArray("classList");
                            // The raw class array is kept as JSON text and is also parsed into
                            // UserClassVO objects. The parsed list is set only when the array is
                            // not empty; for example, an empty classList stores "[]" but no list.
                            book.setClassJsonList(classArray.toString());
                            final ArrayList<IClass> classLst = new ArrayList<>();
                            for (int j = 0; j < classArray.length(); j++) {
                                final UserClassVO classObj = new UserClassVO();
                                // Each class field is optional, so a class entry with none of them
                                // is still added, with empty fields.
                                if (classArray.getJSONObject(j).has("classID")) {
                                    classObj.setID(classArray.getJSONObject(j).getString("classID"));
                                }

                                if (classArray.getJSONObject(j).has("roleID")) {
                                    classObj.setRoleID(classArray.getJSONObject(j).getString("roleID"));
                                }

                                if (classArray.getJSONObject(j).has("roleName")) {
                                    classObj.setRoleName(classArray.getJSONObject(j).getString("roleName"));
                                }

                                if (classArray.getJSONObject(j).has("suspendData")) {
                                    classObj.setSuspendData(classArray.getJSONObject(j).getString("suspendData"));
                                }
                                classLst.add(classObj);
                            }
                            if (classLst.size() > 0) {
                                book.setClassList(classLst);
                            }
                        }

                        if (jsonObj.has("assetType")) {
                            book.setBookAssetType(jsonObj.getString("assetType"));
                        }

                        if (jsonObj.has("collectionType")) {
                            //The collection type is always set to the default collection
                            book.setBookCollectionType("DEFAULT_COLLECTION");
                        }

                        if (jsonObj.has("collectionID")) {
                            final int iCollectionId = jsonObj.getInt("collectionID");
                            book.setBookCollectionID(iCollectionId);
                        } else {//fall back to the book id as collection id
                            // Without collectionID, the book id read at the id step above is used
                            // as the collection id; for example, id 345 gives collection 345. The
                            // int cast keeps only the low 32 bits of ids outside the int range.
                            final int iDefaultCollectionIDofBook = (int) book.getBookID();
                            book.setBookCollectionID(iDefaultCollectionIDofBook);
                        }

                        if (jsonObj.has("collectionTitle")) {
                            book.setBookCollectionTitle(jsonObj.getString("collectionTitle"));
                        }

                        if (jsonObj.has("collectionThumbnail")) {
                            book.setBookCollectionThumbnail(jsonObj.getString("collectionThumbnail"));
                        }

                        // Client metadata keys contain spaces and hyphens and are matched exactly
                        // as written.
                        if (jsonObj.has("clientBookMetaData")) {
                            final JSONObject clientMetaDataObj = jsonObj.getJSONObject("clientBookMetaData");
                            if (clientMetaDataObj.has("max-highlight")) {
                                // The limits arrive as strings and are parsed to int. A
                                // non-numeric value throws and drops the whole book through the
                                // per-entry catch.
                                book.setMaxHighlight(Integer.parseInt(clientMetaDataObj.getString("max-highlight")));
                            }

                            if (clientMetaDataObj.has("max-selectable-words")) {
                                book.setMaxWords(Integer.parseInt(clientMetaDataObj.getString("max-selectable-words")));
                            }

                            if (clientMetaDataObj.has("Copyright Year")) {
                                book.setCopyRightYear(clientMetaDataObj.getString("Copyright Year"));
                            }

                            if (clientMetaDataObj.has("Series Title")) {
                                book.setSeriesTitle(clientMetaDataObj.getString("Series Title"));
                            }

                            if (clientMetaDataObj.has("Lexile Measure")) {
                                book.setLexileMeasure(clientMetaDataObj.getString("Lexile Measure"));
                            }

                            if (clientMetaDataObj.has("Interest Level")) {
                                book.setInterestLevel(clientMetaDataObj.getString("Interest Level"));
                            }

                            if (clientMetaDataObj.has("Publisher")) {
                                book.setPublisherName(clientMetaDataObj.getString("Publisher"));
                            }
                            // The metadata Pages value is stored as text and, through getInt, also
                            // overwrites the page count taken earlier from the book's own Pages. A
                            // value that getInt cannot read as a number throws and drops the book.
                            if (clientMetaDataObj.has("Pages")) {
                                book.setMetaDataPages(clientMetaDataObj.getString("Pages"));
                            }
                            if (clientMetaDataObj.has("Pages")) {
                                book.setBookPages(clientMetaDataObj.getInt("Pages"));
                            }
                            if (clientMetaDataObj.has( "subject" ) )
                            {
                                book.setBookSubject( clientMetaDataObj.getString( "subject" ) );
                            }
                            if (clientMetaDataObj.has( "direction" ) )
                            {
                                book.setDirection( clientMetaDataObj.getString( "direction" ) );
                            }
                            if (clientMetaDataObj.has( "locale" ) )
                            {
                                // The locale value is stored as the book's language.
                                book.setLanguage( clientMetaDataObj.getString( "locale" ) );
                            }
                            if (clientMetaDataObj.has( "AR Level" ) )
                            {
                                book.setARLevel( clientMetaDataObj.getString( "AR Level" ) );
                            }
                        }

                        // classAssociation is read without a has check, so an entry that lacks it
                        // throws and is left out of the list.
                        book.setClassAssociated(booksArray.getJSONObject(i).getBoolean("classAssociation"));

                        if (jsonObj.has("encryption")) {
                            book.setBookEncrypt(jsonObj.getBoolean("encryption"));
                        }

                        if (jsonObj.has("bookCode")) {
                            // bookCode and ebookID arrive as strings and are parsed to long.
                            // Non-numeric text throws NumberFormatException and drops the book.
                            book.setBookCode(Long.parseLong(jsonObj.getString("bookCode")));
                        }

                        //Additional tags
                        if (jsonObj.has("ebookID")) {
                            book.setEbookID(Long.parseLong(jsonObj.getString("ebookID")));
                        }

                        if (jsonObj.has("hasPreview")) {
                            book.setHasPreview(jsonObj.getBoolean("hasPreview"));
                        }

                        if (jsonObj.has("hasPrint")) {
                            book.setHasPrint(jsonObj.getBoolean("hasPrint"));
                        }

                        if (jsonObj.has("favourite")) {
                            book.setFavourite(jsonObj.getString("favourite"));
                        }

                        if (jsonObj.has("bookActive")) {
                            book.setBookActive(jsonObj.getBoolean("bookActive"));
                        }

                        if (jsonObj.has("testMode")) {
                            book.setTestMode(jsonObj.getString("testMode"));
                        }

                        if (jsonObj.has("reflow")) {
                            book.setReflow(jsonObj.getString("reflow"));
                        }

                        if (jsonObj.has("publisherLogo")) {
                            book.setPublisherLogo(jsonObj.getString("publisherLogo"));
                        }

                        if (jsonObj.has("keywords")) {
                            book.setKeywords(jsonObj.getString("keywords"));
                        }

                        if (jsonObj.has("assignedOn")) {
                            book.setAssignedOn(jsonObj.getString("assignedOn"));
                        }

                        // Every parsed book starts as not started, not recently viewed and not
                        // from elastic search, whatever the server sent.
                        book.setCurrentState(BookState.NOT_STARTED);
                        book.setIsRecentlyViewed(false);
                        book.setIsFromElasticSearch(false);

                        bookList.add(book);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bookList;

    }

    /**
     * This matches enum constant names while ignoring case, so a name that differs from a constant
     * only in case returns that constant. When nothing matches it returns DEFAULT, which is why
     * the caller checks isValidBookType first.
     */
    private static EBookType findBookType(String bookType) {
        for (EBookType type : EBookType.values()) {
            if (type.name().equalsIgnoreCase(bookType)) {
                return type;
            }
        }
        return EBookType.DEFAULT;
    }

    /**
     * This uses the same case-insensitive name match as findBookType and returns true on the first
     * hit. A null name never matches, because equalsIgnoreCase returns false for null, so the
     * result is false.
     */
    public static boolean isValidBookType(String bookType) {

        for (EBookType type : EBookType.values()) {
            if (type.name().equalsIgnoreCase(bookType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Parses error.
     *
     * @param jsonObj json of error.
     * @return Service exception object.
     */
    private ServiceException parseError(final JSONObject jsonObj) {
        // UserSettingParser.parseJsonToMap builds the invalid-field map. A missing invalidFields
        // or responseCode, or a wrong type, makes this return null.
        try {
            //Error handling
            final HashMap<String, Integer> errorMap = (HashMap<String, Integer>) UserSettingParser.parseJsonToMap(jsonObj
                    .getJSONObject("invalidFields"));
            final ServiceException exception = new ServiceException(jsonObj.getInt("responseCode"),
                    (jsonObj.has("responseMsg")) ? jsonObj.getString("responseMsg")
                            : "", getServiceType(), errorMap);
            return exception;
        } catch (Exception exception) {
            // ignored, no error object is returned
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseError(final String tag) {
        response = new BooklistPerCategoryResponse();

        // The tag is first matched, ignoring case, against the three connection-failure markers.
        // Each yields success false and a ServiceException with code 1, whose connectionerror
        // entry holds the matching error code.
        if (tag.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
            response.setSuccess(false);
            final HashMap<String, Integer> errorMAP = new HashMap<String, Integer>();
            errorMAP.put("connectionerror",
                    Constants.ERROR_CODE_CONNECTIONTIMEOUT);
            response.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION",
                    getServiceType(), errorMAP));
            return;
        }
        if (tag.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
            response.setSuccess(false);
            final HashMap<String, Integer> errorMAP = new HashMap<String, Integer>();
            errorMAP.put("connectionerror",
                    Constants.ERROR_CODE_SOCKETTIMEOUT);
            response.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION",
                    getServiceType(), errorMAP));
            return;
        }
        if (tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
            response.setSuccess(false);
            final HashMap<String, Integer> errorMAP = new HashMap<String, Integer>();
            errorMAP.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
            response.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION",
                    getServiceType(), errorMAP));
            return;
        }
        // Any other tag is parsed as a JSON error body. A tag that is not JSON still marks the
        // response unsuccessful through the JSONException branch, but sets no error message.
        try {
            final JSONObject jsonObj = new JSONObject(tag);
            response.setSuccess(false);
            response.setErrorMessage(parseError(jsonObj));
        } catch (final JSONException e) {
            response.setSuccess(false);
        } catch (final Exception exception) {
            // ignored
        }
    }
}
