// Stand-in for PhotoView's PhotoViewAttacher: the app only declares a field of this type.
package uk.co.senab.photoview;

public class PhotoViewAttacher {
}
