/*
 * Displays a single product image in a SimpleDraweeView, loading it from a URL made by joining the
 * domain_name and Product_Image_Url string resources with imageName. newInstance puts the values
 * both in fields and in the argument bundle. onCreate then reads them back from the bundle,
 * falling back to the field values. The view is built once per onCreateView, with no click or
 * reload handling.
 */
package app.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.s244_myfamilymart.R;

public class ProductImageFragment extends Fragment {
    int productId;
    private View rootView;
    SimpleDraweeView imageView;
    private String firstArg;
    private String secondArg;
    String imageName;
    private Context context;


    /**
     * productId and imageName are also kept in the argument bundle, so they survive recreation
     * through the empty constructor. context lives only in a field and is null after recreation.
     */
    public static ProductImageFragment newInstance(Context context, int param1, String param2) {
        ProductImageFragment fragment = new ProductImageFragment();
        fragment.context = context;
        fragment.productId = param1;
        fragment.imageName = param2;
        Bundle args = new Bundle();
        args.putInt("productId", param1);
        args.putString("imageName", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductImageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
            // Defaults are the current field values, so a fragment from newInstance keeps the same
            // data, and one built with no such keys keeps 0 and null.
            productId = getArguments().getInt("productId", productId);
            imageName = getArguments().getString("imageName", imageName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = (SimpleDraweeView) rootView.findViewById(R.id.imgproduct);
        // Plain string concatenation, so a null imageName appends the text "null" to the URL.
        Uri imgUri = Uri.parse(getActivity().getString(R.string.domain_name) + getActivity().getString(R.string.Product_Image_Url) + imageName);
        imageView.setImageURI(imgUri);
        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
