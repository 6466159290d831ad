/*
 * Fetches a user's book list for one distribution from the server and turns the JSON reply into
 * book objects for the caller. The constructor builds a GET request whose URL depends on the
 * refresh flag, and the network layer then drives the callbacks: isResponseSuccessful checks the
 * reply, parseResponse or parseError fills the response object, and getData hands it back. On a
 * retry, the server's responseMsg becomes a new URL root and the request is pointed at the plain
 * fetch endpoint. Parsing skips bad book entries, sorts what remains by title and drops repeated
 * book ids.
 */
package app.core.service.request;

import android.content.Context;

import app.cache.ThumbnailCache;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.database.datamodels.UserClassVO;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchBookListServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import com.rentalio.customui.interfaces.IClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListRequest implements ServiceCallback
{
	/**
	 * Built once in the constructor; onRequestRetry later rewrites its URL in place instead of
	 * creating a new request.
	 */
	private NetworkRequest request;
	
	/**
	 * Replaced on each parseResponse or parseError call, so getData returns null until one of them
	 * has run.
	 */
	private FetchBookListServiceResponse response;
	private ArrayList<IBook> books = new ArrayList<IBook>();
	private String distributionId;
	private String clientId;
	
	private Context context;
	/**
	 * Chooses the refresh endpoint in the constructor and makes isResponseSuccessful clear the
	 * thumbnail cache.
	 */
	private boolean refresh;
	
	private String encryptionTypeKey = "epubEncryptionType"; 

	public BookListRequest( Context pContext, String pUserToken, String pClientId, 
							String pDistributionId, boolean isRefresh )
	{
		distributionId = pDistributionId;
		clientId = pClientId;
		this.context = pContext;
		this.refresh = isRefresh;

		// %1$s takes the distribution id and %2$s the client id. The fetch pattern has no %2$s, so
		// the client id is ignored there: distribution "D7" gives root +
		// "services/api/reader/distribution/D7/ANDROID/fetchBookList".
		final String URI;
		
		if ( isRefresh )
			URI = "services/api/reader/distribution/%1$s/ANDROID/refreshBookList?clientID=%2$s";
		
		else
			URI = "services/api/reader/distribution/%1$s/ANDROID/fetchBookList";

		String finalUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format( URI, pDistributionId, clientId );

		this.request = new NetworkRequest( finalUrl, pContext );
		// The user token goes in a header, not the URL, so retries that only change the URL keep
		// it.
		this.request.addHeader( "usertoken", pUserToken );
	}
	
	
	/**
	 * Always targets the plain fetch endpoint, even for a refresh request, using the given root in
	 * place of the server constant.
	 */
	private void refetchBookList(String root)
	{
		final String URI = "services/api/reader/distribution/%1$s/ANDROID/fetchBookList";
		String finalUrl = root + String.format( URI,  distributionId, clientId );
		request.setUrl( finalUrl );
	}
	
	
	/**
	 * Returns an empty list if "bookList" is missing. If sorting throws, the list comes back
	 * unsorted and still holds duplicate ids.
	 */
	private ArrayList<IBook> parseBookList( JSONObject pJsonObj )
	{
		ArrayList<IBook> bookMap = new ArrayList<IBook>();
		
		try
		{
			JSONArray bookArray = pJsonObj.getJSONArray( "bookList" );
		     
			for ( int i = 0; i < bookArray.length(); ++i )
			{
				// Each entry has its own try, so a malformed book is logged and skipped while the
				// rest still load.
				try
				{
				BookVO book = new BookVO();
				JSONObject internalBookObj = (JSONObject) bookArray.getJSONObject( i ).getJSONObject( "book" );
				
				// id, isbn, title and thumbURL are required: if any is missing, getLong or
				// getString throws and the whole entry is dropped.
				book.setBookID( internalBookObj.getLong( "id" ) );
				
				book.setBookISBN( internalBookObj.getString( "isbn" ) );
				book.setBookTitle( internalBookObj.getString( "title" ) );
				book.setThumbURI( internalBookObj.getString( "thumbURL" ) );
			
				if ( internalBookObj.has( "author" ) )
				{
					book.setAuthorName( internalBookObj.getString( "author" ) );
					
				}
				
				if ( internalBookObj.has( encryptionTypeKey ) )
					book.setEpubEncryptionType( internalBookObj.getString( encryptionTypeKey ) );
				
				if ( internalBookObj.has( "formats" ) )
				{
					JSONArray formatArray = internalBookObj.getJSONArray( "formats" );
					// Only the first format is read. An empty array makes getJSONObject(0) throw,
					// and a name that is not a BOOK_TYPE constant makes valueOf throw; either way
					// the book is skipped.
					JSONObject formatJsonObj = (JSONObject) formatArray.getJSONObject( 0 );
					
					if ( formatJsonObj.has( "name" ) )
						book.setBookType( BOOK_TYPE.valueOf( formatJsonObj.getString( "name" ) ) );
					
					else
						book.setBookType( BOOK_TYPE.DEFAULT );
				}
				
				else
				{
					book.setBookType( BOOK_TYPE.DEFAULT );
				}
				
				// Every parsed book starts as not downloaded, whatever the server says.
				book.setBookDownloaded( false );
				
				if ( internalBookObj.has( "assignedOn" ) )
					book.setAssignedOn( internalBookObj.getString( "assignedOn" ) );
				
				if (internalBookObj.has("version"))
				{
					// The previous and updated versions are both set from the same server value.
					book.setUpdatedBookVersion(internalBookObj.getString("version"));
					book.setPreviousBookVersion(internalBookObj.getString("version"));
				}
				
				if ( internalBookObj.has( "description" ) )
					book.setDescription( internalBookObj.getString( "description" ) );
				
				if ( internalBookObj.has( "assetType" ) )
					book.setBookAssetType( internalBookObj.getString( "assetType" ) );
				
				if ( internalBookObj.has( "pages" ) )
					book.setTotalPage( internalBookObj.getInt( "pages" ) );
				
				if ( internalBookObj.has( "collectionType" ) )
					book.setBookCollectionType( internalBookObj.getString( "collectionType" ) );
				
				// With no collectionID, the book becomes its own collection, using its id narrowed
				// to int.
				if ( internalBookObj.has( "collectionID" ) )
					book.setBookCollectionID( internalBookObj.getInt( "collectionID" ) );
				else
					book.setBookCollectionID((int)book.getBookID());
					
				if ( internalBookObj.has( "collectionTitle" ) )
					book.setBookCollectionTitle( internalBookObj.getString( "collectionTitle" ) );
				
				if ( internalBookObj.has( "collectionThumbnail" ) )
					book.setBookCollectionThumbnail( internalBookObj.getString( "collectionThumbnail" ) );
				
				if ( internalBookObj.has( "clientBookMetaData" ) )
				{
					JSONObject jsonXObj = internalBookObj.getJSONObject( "clientBookMetaData" );
					
					if ( jsonXObj.has( "max-highlight" ) )
					{
						// These limits arrive as strings. A non-numeric value throws
						// NumberFormatException, which drops the entire book, not just this field.
						book.setMaxHighlight( Integer.parseInt(jsonXObj.getString( "max-highlight" ) ) );
					}
					if ( jsonXObj.has( "max-selectable-words" ) )
					{
						book.setMaxWords( Integer.parseInt(jsonXObj.getString( "max-selectable-words" ) ) );
					}
					if ( jsonXObj.has( "dictionaryId" ) )
					{
						book.setDictionaryId( jsonXObj.getString( "dictionaryId" ) );
					}
					if ( jsonXObj.has( "readItemId" ) )
					{
						book.setReadItemId( jsonXObj.getString( "readItemId" ) );
					}
					if ( jsonXObj.has( "readItemId" ) )
					{
						book.setReadItemId( jsonXObj.getString( "readItemId" ) );
					}
					if ( jsonXObj.has( "MODE" ) )
					{
						book.setBookMode( jsonXObj.getString( "MODE" ) );
					}
					if ( jsonXObj.has( "FILE_PATH" ) )
					{
						book.setBookFilePath( jsonXObj.getString( "FILE_PATH" ) );
					}
					if ( jsonXObj.has( "SOURCE" ) )
					{
						book.setBookSource( jsonXObj.getString( "SOURCE" ) );
					}
					if ( jsonXObj.has( "Copyright-Year" ) )
					{
						book.setCopyRightYear( jsonXObj.getString( "Copyright-Year" ) );
					}
					if ( jsonXObj.has( "Series-Title" ) )
					{
						book.setSeriesTitle( jsonXObj.getString( "Series-Title" ) );
					}
					if ( jsonXObj.has( "direction" ) )
					{
						book.setDirection( jsonXObj.getString( "direction" ) );
					}
					if ( jsonXObj.has( "locale" ) )
					{
						book.setLanguage( jsonXObj.getString( "locale" ) );
					}
					if ( jsonXObj.has( "AR-Level" ) )
					{
						book.setARLevel( jsonXObj.getString( "AR-Level" ) );
					}
					if ( jsonXObj.has( "Lexile-Measure" ) )
					{
						book.setLexileMeasure( jsonXObj.getString( "Lexile-Measure" ) );
					}
					if ( jsonXObj.has( "showFolio" ) )
					{
						book.setShowFolio( jsonXObj.getBoolean( "showFolio" ) );
					}
					if ( jsonXObj.has( "Interest-Level" ) )
					{
						book.setInterestLevel( jsonXObj.getString( "Interest-Level" ) );
					}
					if ( jsonXObj.has( "Publisher" ) )
					{
						book.setPublisherName( jsonXObj.getString( "Publisher" ) );
					}
					if ( jsonXObj.has( "Pages" ) )
					{
						book.setMetaDataPages( jsonXObj.getString( "Pages" ) );
					}
					
				}
				
				// Type 1 marks the book as not prepacked and 2 as prepacked; any other value
				// leaves the BookVO default.
				if(internalBookObj.has("type"))
				{
					int typeCopy;
					typeCopy = internalBookObj.getInt("type");
					if(typeCopy == 1)
				    	{
					book.setPrepackedBook(false);
				    	}
				    	else if(typeCopy ==2)
				    	{
				    		book.setPrepackedBook(true);
				    	}
			    
				}
				
				if(internalBookObj.has("category")){
					book.setCategoryName(internalBookObj.getString("category"));
				}
				
				if(internalBookObj.has("classList"))
				{
					 JSONArray classListArray  = internalBookObj.getJSONArray("classList");
					 // The raw class array is kept as JSON text alongside the parsed UserClassVO
					 // list.
					 book.setClassJsonList(classListArray.toString());
					 
					 ArrayList<IClass> classList = new ArrayList<IClass>();
					 
					 for(int j=0;j<classListArray.length();j++) 
					 {
						 UserClassVO classObj = new UserClassVO();
						    
						 if(classListArray.getJSONObject(j).has("classID"))
						 {
							 classObj.setID(classListArray.getJSONObject(j).getString("classID"));
						 }
						 if(classListArray.getJSONObject(j).has("roleID"))
						 {
							 classObj.setRoleID(classListArray.getJSONObject(j).getString("roleID"));
						 }
						 if(classListArray.getJSONObject(j).has("roleName"))
						 {
							 
							 classObj.setRoleName(classListArray.getJSONObject(j).getString("roleName"));
						 }
						 if(classListArray.getJSONObject(j).has("lastPageFolio"))
						 {
							 classObj.setLastPageSyncID(classListArray.getJSONObject(j).getString("lastPageFolio"));
						 }

						 if(classListArray.getJSONObject(j).has("suspendData"))
						 {
							 classObj.setSuspendData(classListArray.getJSONObject(j).getString("suspendData"));
						 }
						 
						 classList.add(classObj);
					 }
					 
					 // An empty classList array sets no list at all, so the book keeps whatever
					 // default BookVO has.
					 if(classList.size()>0)
					 {
						 book.setClassList(classList);
					 }
				}
				
				
						 // These three flags are read from the outer list entry, not from the
						 // nested "book" object like the other fields.
						 if(bookArray.getJSONObject(i).has("classAssociation"))
						 {
							 book.setClassAssociated(bookArray.getJSONObject(i).getBoolean("classAssociation"));
						 }
						 if(bookArray.getJSONObject(i).has("encryption"))
						 {
							 book.setBookEncrypt(bookArray.getJSONObject(i).getBoolean("encryption"));
						 }
						 if(bookArray.getJSONObject(i).has("previewURL"))
						 {
							 book.setPreviewUri(bookArray.getJSONObject(i).getString("previewURL"));
						 }
					 
			   
				if(internalBookObj.has("chapterAccessIdsList"))
				{
					book.setBookChapterAccess(internalBookObj.getJSONArray("chapterAccessIdsList").toString());
				}
				// Each book from this request starts in NOT_STARTED reading state.
				book.setCurrentState(BookState.NOT_STARTED);
				bookMap.add( book );
				}
				catch ( Exception bookExce )
				{
					bookExce.printStackTrace();
				}
			}
				
			// sort by title and drop duplicate book ids
			bookMap = sortAndRemoveDuplicates( bookMap );
		}
		
		catch ( Exception exce )
		{
			exce.printStackTrace();
		}
		
		return bookMap;
	}
	
	
	/**
	 * Needs both invalidFields and responseCode; if either is absent or malformed, this returns
	 * null, and parseError stores that null as the error. responseMsg is optional and defaults to
	 * "".
	 */
	private ServiceException parseServiceException( JSONObject pJsonObj )
	{
		try
		{
			JSONObject invalidFields = pJsonObj.getJSONObject( "invalidFields" );
			HashMap<String, Integer> errorList = (HashMap<String, Integer>) ServiceConstant.jsontoMap( invalidFields );
			int responseCode = pJsonObj.getInt( "responseCode" );
			
			String errorMessage = "";
			
			if ( pJsonObj.has( "responseMsg" ) )
				errorMessage = pJsonObj.getString( "responseMsg" ); 
			
			return new ServiceException( responseCode, errorMessage, getServiceType(), errorList );
		}
		
		catch ( Exception e )
		{
			return null;
		}
	}
	

	@Override
	public NetworkRequest getRequest()
	{
		return this.request;
	}

	/**
	 * Tags any ServiceException built here so handlers can tell which request failed.
	 */
	public SERVICETYPES getServiceType()
	{
		return ( SERVICETYPES.BOOKLISTREQUEST );
	}
	

	@Override
	public void parseResponse( String pJsonData )
	{
		response = new FetchBookListServiceResponse();
		
		try
		{
			JSONObject jsonObj = new JSONObject( pJsonData );
			// Success means the responseCode text equals "200", ignoring case. Any other code
			// leaves the books field unchanged.
			response.setSuccess( jsonObj.getString( "responseCode" ).equalsIgnoreCase( "200" ) );
		
			if ( response.isSuccess() )
			{
				books = parseBookList( jsonObj );
				// The raw JSON is stored along with the parsed list, so callers can read fields
				// this parser ignores.
				response.setUserBooksData( jsonObj );
				response.setUserBooksVo( books );
			}
		}
		
		catch ( Exception exce )
		{
			
		}
	}
	
	
	/**
	 * Sorts by upper-cased title, then keeps the first book seen for each id, so among duplicates
	 * the one with the earliest title wins. Example: [b(5), A(5), c(2)] sorts to [A(5), b(5),
	 * c(2)] and returns [A(5), c(2)].
	 */
	public ArrayList<IBook> sortAndRemoveDuplicates( ArrayList<IBook> bookList )
	{
		// Collections.sort is stable, so books whose titles match ignoring case keep the order the
		// server sent them in.
		Collections.sort( bookList, new Comparator<IBook>()
		{
			@Override
			public int compare( IBook o1, IBook o2 )
			{
				return o1.getBookTitle().toUpperCase().compareTo( o2.getBookTitle().toUpperCase() );
			}
		} );
		
		// This set only checks ids. Books are compared by id alone, so titles play no part in
		// spotting duplicates.
		TreeSet<IBook> set = new TreeSet<IBook>( new Comparator<IBook>()
		{
			@Override
			public int compare( IBook lhs, IBook rhs )
			{
				if ( lhs.getBookID() == rhs.getBookID() )
					return 0;
				else
					return lhs.getBookID() < rhs.getBookID() ? -1 : 1;
			}
		} );
		
		ArrayList<IBook> result = new ArrayList<IBook>();
		
		for ( IBook book : bookList )
		{
			// add returns false for an id already seen, which keeps the sorted order in result
			// while dropping later duplicates.
			if ( set.add( book ) )
				result.add( book );
		}
		
		return result;
	}


	@Override
	public void parseError( String pJsonData )
	{
		response = new FetchBookListServiceResponse();
		
		// The three transport-failure strings become a ServiceException with code 1 and one
		// "connectionerror" entry whose value tells timeout, socket timeout and unknown apart.
		if ( pJsonData.equalsIgnoreCase( Constants.SERVER_CONNECTIONEXCEPTION ) )
		{
			response.setSuccess( false );
			HashMap<String, Integer> errorList = new HashMap<String, Integer>();
			errorList.put( "connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT );
			response.setErrorMessage( new ServiceException( 1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), errorList ) );
		}
		
		else if ( pJsonData.equalsIgnoreCase( Constants.SERVER_SOCKETTIMEOUTEXCEPTION ) )
		{
			response.setSuccess( false );
			HashMap<String, Integer> errorList = new HashMap<String, Integer>();
			errorList.put( "connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT );
			response.setErrorMessage( new ServiceException( 1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorList ) );
		}
		
		else if ( pJsonData.equalsIgnoreCase( Constants.SERVER_UNKNOWNEXCEPTION ) )
		{
			response.setSuccess( false );
			HashMap<String, Integer> errorList = new HashMap<String, Integer>();
			errorList.put( "connectionerror", Constants.ERROR_CODE_UNKNOWN );
			response.setErrorMessage( new ServiceException( 1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), errorList ) );
		}
		
		else
		{
			// Anything else is treated as a server error body. Text that is not JSON leaves a
			// response object with no success or error set.
			try
			{
				JSONObject jsonObj = new JSONObject( pJsonData );
				response.setSuccess( false );
				response.setErrorMessage( parseServiceException( jsonObj ) );
			}
			
			catch ( Exception e )
			{
				
			}
		}
	}


	@Override
	public IServiceResponse getData()
	{
		return response;
	}
	
	
	@Override
	public ConnectionInfo getHttpMethod()
	{
		// Both endpoints are queried with GET.
		return ConnectionInfo.GET;
	}


	@Override
	public boolean isResponseSuccessful( String pResponse )
	{
		try
		{
			// Parsing first means a non-JSON reply returns false without touching the cache.
			JSONObject jsonObj = new JSONObject( pResponse );
			
			// clear cache as list has been refreshed
			if ( refresh )
				new ThumbnailCache( context ).clearCache();
			
			return ( jsonObj.getString( "responseCode" ).equalsIgnoreCase( "200" ) );
		}
		
		catch ( JSONException exce )
		{
			exce.printStackTrace();
		}
		
		return false;
	}
	

	@Override
	public boolean isRetryAllowed() 
	{
		// Retries are always allowed; onRequestRetry decides what the next attempt targets.
		return true;
	}
	
	
	@Override
	public void onRequestRetry()
	{
		// re-fetch book list
		try
		{
			// On retry, the last server reply's responseMsg is used as the new URL root. Without
			// it, the URL stays unchanged and the same request is retried.
			JSONObject jsonObj = new JSONObject( request.getResponse() );
			
			if ( jsonObj.has( "responseMsg" ) )
			{
				refetchBookList( jsonObj.getString( "responseMsg" ) );
			}
		}
		
		catch ( JSONException exce )
		{
			exce.printStackTrace();
		}
	}


}
