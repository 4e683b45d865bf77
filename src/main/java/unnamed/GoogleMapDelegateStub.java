/*
 * Turns incoming Binder transactions for the map interface into calls on the abstract
 * GoogleMapDelegate methods that a subclass implements. asInterface gives callers the in-process
 * object when one is registered under the descriptor, and otherwise a GoogleMapDelegateProxy.
 * onTransact maps each code from 1 to 42 to one method: it checks the token, reads arguments in
 * parameter order, and converts incoming binders with the matching asInterface helper. It then
 * calls the method and writes an exception header followed by any result. Booleans travel as ints,
 * parcelables carry a leading presence flag, and returned objects travel as binders.
 */
package unnamed;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

/**
 * Holds no state of its own; each transaction is served by calling the subclass's implementation.
 */
public abstract class GoogleMapDelegateStub extends Binder
    implements GoogleMapDelegate
{

    public GoogleMapDelegateStub()
    {
        // Registering the descriptor lets queryLocalInterface return this object, so in-process
        // callers get it directly.
        attachInterface(this, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    /**
     * Null in gives null out. A registered local object of the right type is returned as is, so
     * in-process calls skip parcelling. Anything else is wrapped in a new proxy.
     */
    public static GoogleMapDelegate asInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
        if(localInterface != null && (localInterface instanceof GoogleMapDelegate))
            return (GoogleMapDelegate)localInterface;
        else
            return new GoogleMapDelegateProxy(binder);
    }

    /**
     * Transaction numbers follow neither the interface's declaration order nor any grouping; for
     * example, getCameraPosition is 1 and clear is 8. The calling side must therefore use these
     * exact codes.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        boolean handled;
        switch(code)
        {
        // Unknown codes are handed to Binder, whose result decides whether the transaction counts
        // as handled.
        default:
            handled = super.onTransact(code, data, reply, flags);
            break;

        // interface descriptor query
        case INTERFACE_TRANSACTION:
            // Only the descriptor string is written; nothing is read from data.
            reply.writeString("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            handled = true;
            break;

        case 1:
        {
            // Each case checks the token first, so a parcel built for another interface fails
            // before any read.
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            CameraPosition cameraPosition = getCameraPosition();
            reply.writeNoException();
            // The reply follows the request convention: int 1 and then the position's fields, or
            // just int 0 for null.
            if(cameraPosition != null)
            {
                reply.writeInt(1);
                // PARCELABLE_WRITE_RETURN_VALUE marks the object as being written as a return
                // value.
                cameraPosition.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else
            {
                reply.writeInt(0);
            }
            handled = true;
            break;
        }

        case 2:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // The float goes straight into the reply after the empty exception header.
            float zoom = getMaxZoomLevel();
            reply.writeNoException();
            reply.writeFloat(zoom);
            handled = true;
            break;
        }

        case 3:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            float zoom = getMinZoomLevel();
            reply.writeNoException();
            reply.writeFloat(zoom);
            handled = true;
            break;
        }

        case 4:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // The camera update arrives as a binder and is turned back into an ObjectWrapper
            // before moveCamera sees it.
            moveCamera(ObjectWrapperFactory.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 5:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            setCameraBounds(ObjectWrapperFactory.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 6:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Two binders are read, the update first and the callback second, so the sender must
            // write them in that order.
            animateCameraWithCallback(ObjectWrapperFactory.asInterface(data.readStrongBinder()), CancelableCallbackStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 7:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // The layout is update binder, duration int, callback binder. For example, a 500 ms
            // animation is written as binder, 500, binder.
            animateCameraWithDuration(ObjectWrapperFactory.asInterface(data.readStrongBinder()), data.readInt(), CancelableCallbackStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 8:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // There are no arguments and no result; only the exception header is written back.
            clear();
            reply.writeNoException();
            handled = true;
            break;

        case 9:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            PolylineOptions polylineOptions;
            // A flag of 0 means the caller sent null options, and addPolyline then receives null.
            // Any other value means PolylineOptions fields follow.
            if(data.readInt() != 0)
                polylineOptions = PolylineOptions.CREATOR.createFromParcel(data);
            else
                polylineOptions = null;
            PolylineDelegate polyline = addPolyline(polylineOptions);
            reply.writeNoException();
            // The new polyline is returned as its binder, or as a null binder if the
            // implementation returned null.
            reply.writeStrongBinder(polyline != null ? polyline.asBinder() : null);
            handled = true;
            break;
        }

        case 10:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            PolygonOptions polygonOptions;
            if(data.readInt() != 0)
                polygonOptions = PolygonOptions.CREATOR.createFromParcel(data);
            else
                polygonOptions = null;
            PolygonDelegate polygon = addPolygon(polygonOptions);
            reply.writeNoException();
            reply.writeStrongBinder(polygon != null ? polygon.asBinder() : null);
            handled = true;
            break;
        }

        case 11:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            MarkerOptions markerOptions;
            if(data.readInt() != 0)
                markerOptions = MarkerOptions.CREATOR.createFromParcel(data);
            else
                markerOptions = null;
            MarkerDelegate marker = addMarker(markerOptions);
            reply.writeNoException();
            reply.writeStrongBinder(marker != null ? marker.asBinder() : null);
            handled = true;
            break;
        }

        case 12:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            GroundOverlayOptions groundOverlayOptions;
            if(data.readInt() != 0)
                groundOverlayOptions = GroundOverlayOptions.CREATOR.createFromParcel(data);
            else
                groundOverlayOptions = null;
            GroundOverlayDelegate groundOverlay = addGroundOverlay(groundOverlayOptions);
            reply.writeNoException();
            reply.writeStrongBinder(groundOverlay != null ? groundOverlay.asBinder() : null);
            handled = true;
            break;
        }

        case 13:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            TileOverlayOptions tileOverlayOptions;
            if(data.readInt() != 0)
                tileOverlayOptions = TileOverlayOptions.CREATOR.createFromParcel(data);
            else
                tileOverlayOptions = null;
            TileOverlayDelegate tileOverlay = addTileOverlay(tileOverlayOptions);
            reply.writeNoException();
            reply.writeStrongBinder(tileOverlay != null ? tileOverlay.asBinder() : null);
            handled = true;
            break;
        }

        case 14:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            resetMinMaxZoomPreference();
            reply.writeNoException();
            handled = true;
            break;

        case 15:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // The map type goes back as a plain int, with no range check here.
            int mapType = getMapType();
            reply.writeNoException();
            reply.writeInt(mapType);
            handled = true;
            break;
        }

        case 16:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Whatever int the caller sends reaches setMapType unchanged.
            setMapType(data.readInt());
            reply.writeNoException();
            handled = true;
            break;

        case 17:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            boolean enabled = isMyLocationEnabled();
            reply.writeNoException();
            // True is sent as 1 and false as 0.
            reply.writeInt(enabled ? 1 : 0);
            handled = true;
            break;
        }

        case 18:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Any nonzero int reads as true, so 2 or -1 enables it just as 1 does.
            setMyLocationEnabled(data.readInt() != 0);
            reply.writeNoException();
            handled = true;
            break;
        }

        case 19:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            boolean enabled = isTrafficEnabled();
            reply.writeNoException();
            reply.writeInt(enabled ? 1 : 0);
            handled = true;
            break;
        }

        case 20:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // The result of setIndoorEnabled is written back as 1 or 0. The other setters here
            // write nothing but the header.
            boolean result = setIndoorEnabled(data.readInt() != 0);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            handled = true;
            break;
        }

        case 21:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            boolean enabled = isBuildingsEnabled();
            reply.writeNoException();
            reply.writeInt(enabled ? 1 : 0);
            handled = true;
            break;
        }

        case 22:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            setBuildingsEnabled(data.readInt() != 0);
            reply.writeNoException();
            handled = true;
            break;
        }

        case 23:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // The location is sent with the same presence-flag convention as the camera position
            // in case 1.
            Location location = getMyLocation();
            reply.writeNoException();
            if(location != null)
            {
                reply.writeInt(1);
                location.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else
            {
                reply.writeInt(0);
            }
            handled = true;
            break;
        }

        case 24:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // The location source arrives as a binder and is converted by
            // LocationSourceDelegateStub.asInterface before the setter receives it.
            setLocationSource(LocationSourceDelegateStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 25:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            UiSettingsDelegate uiSettings = getUiSettings();
            reply.writeNoException();
            // UiSettings and Projection are returned as binders, not as copied values, so later
            // calls on them come back to this side.
            reply.writeStrongBinder(uiSettings != null ? uiSettings.asBinder() : null);
            handled = true;
            break;
        }

        case 26:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            ProjectionDelegate projection = getProjection();
            reply.writeNoException();
            reply.writeStrongBinder(projection != null ? projection.asBinder() : null);
            handled = true;
            break;
        }

        case 27:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Each listener setter (codes 27 to 32, 36, 37 and 42) reads one binder and converts
            // it with that listener type's stub asInterface helper before calling the setter.
            setOnCameraChangeListener(OnCameraChangeListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 28:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            setOnMapClickListener(MapClickListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 29:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            setOnMapLongClickListener(MapLongClickListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 30:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            setOnMarkerClickListener(MarkerClickListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 31:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            setOnMarkerDragListener(MarkerDragListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 32:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            setOnInfoWindowClickListener(InfoWindowClickListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 33:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Transaction 33 selects the one-argument setInfoWindowAdapter overload; 38 selects
            // the two-argument one.
            setInfoWindowAdapter(InfoWindowAdapterStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 34:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            ObjectWrapper mapWrapper = getMapWrapper();
            reply.writeNoException();
            reply.writeStrongBinder(mapWrapper != null ? mapWrapper.asBinder() : null);
            handled = true;
            break;
        }

        case 35:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            CircleOptions circleOptions;
            if(data.readInt() != 0)
                circleOptions = CircleOptions.CREATOR.createFromParcel(data);
            else
                circleOptions = null;
            CircleDelegate circle = addCircle(circleOptions);
            reply.writeNoException();
            reply.writeStrongBinder(circle != null ? circle.asBinder() : null);
            handled = true;
            break;
        }

        case 36:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            setOnInfoWindowLongClickListener(InfoWindowLongClickListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 37:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            setOnPolygonClickListener(PolygonClickListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 38:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // The adapter binder is read before the wrapper binder, matching the parameter order.
            setInfoWindowAdapter(InfoWindowAdapterDelegateStub.asInterface(data.readStrongBinder()), ObjectWrapperFactory.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;

        case 39:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Four ints are read left to right and land as left, top, right, bottom. For example,
            // 0, 100, 0, 50 sets top to 100 and bottom to 50.
            setPadding(data.readInt(), data.readInt(), data.readInt(), data.readInt());
            reply.writeNoException();
            handled = true;
            break;

        case 40:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Getter and setter pairs do not use adjacent codes: indoor is read through 40 and set
            // through 20, and traffic uses 19 and 41.
            boolean enabled = isIndoorEnabled();
            reply.writeNoException();
            reply.writeInt(enabled ? 1 : 0);
            handled = true;
            break;
        }

        case 41:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            setTrafficEnabled(data.readInt() != 0);
            reply.writeNoException();
            handled = true;
            break;
        }

        case 42:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            setOnMyLocationChangeListener(MyLocationChangeListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            handled = true;
            break;
        }
        // Every path, including default, assigns handled before this return.
        return handled;
    }
}
