package es.rendanex.android.lineasayuda.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.rendanex.android.lineasayuda.MainActivity;
import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.repositories.models.Tutorial;

/**
 * One page of the tutorial ViewPager. The button advances to the next page or, on the last page,
 * closes the tutorial.
 */
public class TutoStepFragment extends Fragment implements View.OnClickListener {

    //Referenciamos a los objetos de pantalla
    private ImageView imgTuto;
    private TextView titleTuto;
    private TextView bodyTuto;
    private LinearLayout capaDots;
    private LinearLayout capaBoton;

    //Datos para el Fragment
    private Tutorial fragmentData;
    private int positionFragment;
    private int totalFragments;

    private Bitmap myBitmap;
    /**
     * Set by newInstance and kept in the saved state. When true, finishing the last page also
     * opens MainActivity.
     */
    private boolean launchHome;

    //Creamos una instancia de este Fragment
    public static TutoStepFragment newInstance(boolean launchHome) {
        TutoStepFragment t = new TutoStepFragment();
        t.launchHome = launchHome;
        return t;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rotation or a process restore recreates this fragment without newInstance or setValues,
        // so its data comes back from the saved state.
        if (savedInstanceState != null) {
            fragmentData = new Tutorial();
            fragmentData.setImagen(savedInstanceState.getInt("imagen"));
            fragmentData.setTitle(savedInstanceState.getInt("title"));
            fragmentData.setBody(savedInstanceState.getInt("body"));
            positionFragment = savedInstanceState.getInt("position");
            totalFragments = savedInstanceState.getInt("total");
            launchHome = savedInstanceState.getBoolean("launchHome");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imagen", fragmentData.getImagen());
        outState.putInt("title", fragmentData.getTitle());
        outState.putInt("body", fragmentData.getBody());
        outState.putInt("position", positionFragment);
        outState.putInt("total", totalFragments);
        outState.putBoolean("launchHome", launchHome);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // fragmentData is read right away: set by setValues, or restored in onCreate.
        View view = inflater.inflate(R.layout.fragment_tuto_step, container, false);

        imgTuto = (ImageView)view.findViewById(R.id.capaImagen);
        titleTuto = (TextView)view.findViewById(R.id.txtTitle);
        bodyTuto = (TextView)view.findViewById(R.id.txtBody);

        //Cargamos los datos que hay en fragmentData en los objetos que vamos a rellenar
        titleTuto.setText(getString(fragmentData.getTitle()));
        bodyTuto.setText(getString(fragmentData.getBody()));

        //Marcamos el dot que corresponde a este fragment
        capaDots = (LinearLayout)view.findViewById(R.id.capaDots);
        setDot();

        //Cambiamos el texto del botón para la última página
        if (positionFragment == totalFragments - 1){
            TextView txtButon = (TextView)view.findViewById(R.id.txtButon);
            txtButon.setText(getString(R.string.tuto_btn_entendido));
        }

        capaBoton = (LinearLayout)view.findViewById(R.id.capaBoton);
        capaBoton.setOnClickListener(this);

        //Si la posición es la primera mostramos la imagen de búsqueda avanzada
        ImageView imgAdvancedSearch = (ImageView)view.findViewById(R.id.imgAdvancedSearch);
        if (positionFragment == 0)
            imgAdvancedSearch.setVisibility(View.VISIBLE);
        else
            imgAdvancedSearch.setVisibility(View.GONE);

        setImageInViewPager();

        return view;
    }

    //Rellenamos datos para el Fragment
    public void setValues(Tutorial fragmentData, int position, int totalFragments) {
        // position is zero-based and is compared with totalFragments - 1 to detect the last page.
        this.fragmentData = fragmentData;
        positionFragment = position;
        this.totalFragments = totalFragments;
    }

    /** Detectamos los Dots para rellenar el que
     *  corresponda al fragment que está activo en el viewPager.
     */
    public void setDot(){
        // Every child of capaDots needs a String tag holding its page index, such as "0" or "1". A
        // child without a tag throws here. This only switches the matching dot on; the others keep
        // their layout background.
        int totalDots = capaDots.getChildCount();

        for(int i=0; i < totalDots; i++){
            View v = capaDots.getChildAt(i);
            if (v.getTag().equals(String.valueOf(positionFragment)))
                v.setBackgroundResource(R.drawable.walk_pagcontrol_on);
        }
    }

    /** Carga la imagen del paso actual del tutorial.
     *  Primero se leen sus dimensiones y, según su tamaño, se reduce la resolución
     *  con la que se decodifica para no cargar en memoria una imagen demasiado grande.
     *  El Bitmap se guarda en myBitmap y se libera al destruir la vista.
     */
    public void setImageInViewPager() {
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // The bounds-only decode returns no bitmap and just fills outWidth and outHeight, so
            // myBitmap is null after this first call.
            bmOptions.inJustDecodeBounds = true;

            myBitmap = BitmapFactory.decodeResource(this.getResources(), fragmentData.getImagen(), bmOptions);

            // Calculamos la resolucion correcta
            if (bmOptions.outWidth > 3000 || bmOptions.outHeight > 2000) {
                bmOptions.inSampleSize = 4;
            } else if (bmOptions.outWidth > 2000 || bmOptions.outHeight > 1500) {
                bmOptions.inSampleSize = 3;
            } else if (bmOptions.outWidth > 1000 || bmOptions.outHeight > 1000) {
                bmOptions.inSampleSize = 2;
            }

            bmOptions.inJustDecodeBounds = false;

            myBitmap = BitmapFactory.decodeResource(this.getResources(), fragmentData.getImagen(), bmOptions);

            // Colocamos la imagen en el sitio que corresponda
            if (myBitmap != null && imgTuto != null) {
                try {
                    imgTuto.setImageBitmap(myBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError e) {
            // When memory runs out, the page stays without an image instead of crashing.
            e.printStackTrace();
            System.gc();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycled with the view. The next onCreateView decodes the image again.
        if(myBitmap !=  null) {
            myBitmap.recycle();
            myBitmap = null;
        }
    }

    /**
     *  Cuando se pulsa en el botón y éste es el último fragment
     *  procedemos a finalizar el Activity con su animación. Si no es la última página
     *  seguimos hacia adelante en el viewPager.
     */
    @Override
    public void onClick(View v) {
        if (v == capaBoton){
            if(positionFragment  == totalFragments - 1){
                if(launchHome){
                    // MainActivity is started before finish so the tutorial can hand over to the
                    // home screen.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }
                getActivity().finish();
                // Called after finish so the closing uses the upward slide animation.
                getActivity().overridePendingTransition(R.anim.trans_activity_up_in, R.anim.trans_activity_up_out);
            }

            else{
                // The hosting activity must contain a ViewPager with id viewpager.
                ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
                viewPager.setCurrentItem(positionFragment + 1);
            }
        }
    }
}
