package com.brironia.icma_android.instruments.adapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brironia.icma_android.R;
import com.brironia.icma_android.dlh.view.view.TriangleShapeView;
import com.brironia.icma_android.view.SecondaryDialView;

/**
 * Adapter for the instrument list. Every row inflates the same item layout whatever the instrument
 * type, so a row can hold the views of any type.
 */
public class AllInstrumentListRecyclerAdapter extends RecyclerView.Adapter<AllInstrumentListRecyclerAdapter.ViewHolder> {

    // Holds the views of one instrument list item
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The fields are private but still reachable from the enclosing adapter, because Java lets
         * an outer class read a nested class's private members. Because the class is static, a
         * holder keeps no reference to an adapter instance.
         */
        private TextView txtTitle;
        private ImageView rotIma;
        private TextView desc1;
        private TextView desc2;
        private ImageView col;
        private ImageView img;
        private ImageView dlhImage;
        private ImageView sensorIcon;

        /**
         * Each field's declared type must match the view class in the item layout. findViewById
         * casts to the field type, so a mismatch throws ClassCastException when the holder is
         * built, not later at bind time.
         */
        private TriangleShapeView dlh_triangle_view;

        private TextView dial1Time;
        private TextView dial2Time;
        private TextView dial3Time;
        /**
         * SecondaryDialView fields must refer to that custom view in the layout. A plain View
         * under the same id would fail the cast in the constructor.
         */
        private SecondaryDialView miniDialView1;
        private SecondaryDialView miniDialView2;
        private SecondaryDialView miniDialView3;

        private TextView dial1Time_MassSpec;
        //Sequence Half
        private LinearLayout massSpec_currentSampleQueue_Layout;
        private LinearLayout massSpec_currentOperator_Layout;
        private TextView currentOperator;
        private TextView sampleQueue;
        private TextView sequenceQueue;

        private SecondaryDialView miniDialView1_MassSpec;
        private LinearLayout massSpecLayout;
        private TextView massSpecQueue;
        private LinearLayout massspec_dialLayout;
        private LinearLayout massspec_infoLayout;
        private ImageView nodataIcon;
        private ImageView connectedUserIcon;

        private SecondaryDialView muskySecondaryDial;
        private TextView dial1Time_muskyTV;
        private TextView muskyTempTV;
        private TextView muskyUpdateTimeTV;
        private TextView muskyTargetTempTV;
        private ImageView muskyTargetIV;
        private LinearLayout dialLayout_musky;
        private LinearLayout musky_info_LL;
        private LinearLayout musky_unknown;
        private LinearLayout musky_unknown_info;
        private LinearLayout massspec_unknown;
        private LinearLayout massspec_unknown_info;
        private TextView massspec_updatedTV;

        private SecondaryDialView azureSecondaryDial;
        private TextView dial1Time_azureTV;
        private TextView azureStepsTV;
        private TextView azureStepsStatusTV;
        private LinearLayout dialLayout_azure;
        private LinearLayout azure_unknown;
        private LinearLayout azure_info_LL;
        private LinearLayout azure_unknown_info;
        private TextView azureUnknownTV;

        private TextView scannerName;
        private TextView scannerStatus;
        private TextView nextAvailableText;
        private TextView nextAvailableTextValue;

        private LinearLayout unknown_device_ll;
        private TextView unknown_updated_timeTV;

        private SecondaryDialView kfSecondaryDial;
        private TextView dial1Time_KFTV;
        private LinearLayout dialLayout_kf;
        private LinearLayout kf_info_LL;
        private LinearLayout kf_unknown;
        private LinearLayout kf_unknown_info;
        private TextView kfTempTV;
        private TextView kfTempLabel;
        private ImageView kfTempIconIv;
        private TextView kfUpdateTimeTV;
        private TextView kfTargetTempTV;
        private ImageView kfTargetIV;
        private TextView kf_next_pause_time;
        private TextView kf_step_name;
        private LinearLayout kf_error;
        private LinearLayout kf_normal;
        private LinearLayout kf_temp_ll;

        private LinearLayout incubator_ll;

        private ImageView ult_alarm_iv;
        private TextView ultAmbientTV;
        private TextView ultTempTV;
        private TextView ultalarmTV;
        private TextView ultWarningTV;
        private LinearLayout ultAlarmLL;
        private LinearLayout ultWarningLL;
        private LinearLayout ultNoAlarmLL;

        private LinearLayout deltakult_banner_layout;
        private LinearLayout device_status_layout;
        private ImageView device_status_image;
        private LinearLayout alarm_count_layout;
        private LinearLayout ult_ambient_part_ll;
        private LinearLayout ult_temperature_part_ll;
        private ImageView monitor_status_color;
        private ImageView instrument_status_color;
        private TextView monitor_status_text;
        private TextView instrument_status_text;

        private LinearLayout ult_unknown_layout;
        private LinearLayout ult_main_layout;

        private TextView nanoFirmLabelTV;
        private TextView nanoFirmTV;
        private TextView nanoSoftLabelTV;
        private TextView nanoSoftTV;
        private TextView nanoModelLabelTV;
        private TextView nanoModelTV;
        private TextView nanoSerialLabelTV;
        private TextView nicoletFirmTV;
        private TextView nicoletFirmLabelTV;
        private TextView nanoSerialTV;

        private TextView evosSerialLabelTV;
        private TextView evosSerialTV;
        private TextView evosSoftLabelTV;
        private TextView evosSoftTV;
        private TextView evosEPILabelTV;
        private TextView evosEPITV;
        private TextView evosFirmLabelTV;
        private TextView evosFirmTV;

        private TextView revosFirmLabelTV;
        private TextView revosFirmTV;
        private TextView revosSoftLabelTV;
        private TextView revosSoftTV;
        private TextView revosSerialLabelTV;
        private TextView revosSerialTV;

        private TextView geneHybridStatusTV;
        private TextView geneFluidicsStatusTV;
        private TextView geneImagerStatusTV;

        private TextView geneNextPlateTV;

        private TextView gcs_scanner_label;

        /**
         * Runs once per inflated row, not on every bind. All lookups happen here, so binding a
         * recycled row reuses these references without searching the view tree again. Nothing here
         * changes visibility or text. A recycled holder keeps whatever the last bind left on these
         * views until the next bind overwrites it.
         */
        public ViewHolder(View instrumentsPageItemView) {
            // Must come first in the constructor. RecyclerView.ViewHolder rejects a null item view
            // with IllegalArgumentException, so a row view is required.
            super(instrumentsPageItemView);

            //We use the same layout file for all instrument types, so we need to remember
            //all the possible views

            txtTitle = instrumentsPageItemView.findViewById(R.id.instrumentTitle);
            rotIma = instrumentsPageItemView.findViewById(R.id.rotIma);
            // The names do not follow the ids. desc2 holds instrumentText2 and desc1 holds
            // instrumentStatus.
            desc2 = instrumentsPageItemView.findViewById(R.id.instrumentText2);
            desc1 = instrumentsPageItemView.findViewById(R.id.instrumentStatus);

            // col is the instrumentColour image, not a text colour.
            col = instrumentsPageItemView.findViewById(R.id.instrumentColour);

            //Instrument/model image
            img = instrumentsPageItemView.findViewById(R.id.instrumentImage);

            //DLH icon
            dlhImage = instrumentsPageItemView.findViewById(R.id.dlh_image);
            // The sensor icon sits beside the DLH image and the triangle view in the same header
            // area of the row.
            sensorIcon = instrumentsPageItemView.findViewById(R.id.sensor_image);
            dlh_triangle_view=instrumentsPageItemView.findViewById(R.id.dlh_triangle_view);

            // FOR QPCR
            dial1Time = instrumentsPageItemView.findViewById(R.id.proflex_dial1Time);
            dial2Time = instrumentsPageItemView.findViewById(R.id.proflex_dial2Time);
            dial3Time = instrumentsPageItemView.findViewById(R.id.proflex_dial3Time);
            miniDialView1 = instrumentsPageItemView.findViewById(R.id.miniDial1);
            miniDialView2 = instrumentsPageItemView.findViewById(R.id.miniDial2);
            miniDialView3 = instrumentsPageItemView.findViewById(R.id.miniDial3);
            //FOR MASSSPEC
            dial1Time_MassSpec=	instrumentsPageItemView.findViewById(R.id.dial1Time_massspec);
            // Looks up instrumentStatus again and assigns the same field. The result is the view
            // already found for desc1 above.
            desc1 = instrumentsPageItemView.findViewById(R.id.instrumentStatus);

            //Sequence Half
            massSpec_currentSampleQueue_Layout = instrumentsPageItemView.findViewById(R.id.currentSampleQueue_Layout);
            massSpec_currentOperator_Layout = instrumentsPageItemView.findViewById(R.id.currentOperator_Layout);
            currentOperator = instrumentsPageItemView.findViewById(R.id.massspec_current_operator);
            sampleQueue = instrumentsPageItemView.findViewById(R.id.massspec_sample);
            // sequenceQueue holds the view with id massspec_operator. currentOperator is the
            // separate massspec_current_operator view.
            sequenceQueue = instrumentsPageItemView.findViewById(R.id.massspec_operator);

            //Sample Half
            miniDialView1_MassSpec =  instrumentsPageItemView.findViewById(R.id.miniDial1_massspec);
            // massSpecLayout is the massspec_secdial container, and massspec_dialLayout below is
            // dialLayout_massspec_standalone. These are two different dial containers for mass
            // spec.
            massSpecLayout = instrumentsPageItemView.findViewById(R.id.massspec_secdial);
            massSpecQueue = instrumentsPageItemView.findViewById(R.id.massspec_queue);
            massspec_dialLayout = instrumentsPageItemView.findViewById(R.id.dialLayout_massspec_standalone);
            massspec_infoLayout = instrumentsPageItemView.findViewById(R.id.massSpec_info_LL);
            // The no-data and connected-user icons are looked up with the mass spec views, but
            // their ids carry no type prefix.
            nodataIcon = instrumentsPageItemView.findViewById(R.id.nodata_icon);
            connectedUserIcon = instrumentsPageItemView.findViewById(R.id.connected_user_icon);

            //MUSKY
            muskySecondaryDial = instrumentsPageItemView.findViewById(R.id.miniDial1_musky);
            dial1Time_muskyTV = instrumentsPageItemView.findViewById(R.id.dial1Time_musky);
            muskyTempTV = instrumentsPageItemView.findViewById(R.id.musky_temp_tv);
            // muskyUpdateTimeTV holds the update time inside the musky "unknown" block, not in the
            // regular info block. massspec_updatedTV and kfUpdateTimeTV below follow the same
            // pattern.
            muskyUpdateTimeTV = instrumentsPageItemView.findViewById(R.id.musky_unknown_update_time_tv);
            muskyTargetTempTV = instrumentsPageItemView.findViewById(R.id.musky_target_temp_tv);
            muskyTargetIV = instrumentsPageItemView.findViewById(R.id.musky_target_temp_iv);
            dialLayout_musky = instrumentsPageItemView.findViewById(R.id.dialLayout_musky);
            musky_info_LL = instrumentsPageItemView.findViewById(R.id.musky_info_LL);
            // Musky, mass spec, Azure, KF, ULT and SkyHigh each pair a regular container with an
            // "unknown" container and its info view. Which of the pair is shown is left to the
            // bind step.
            musky_unknown = instrumentsPageItemView.findViewById(R.id.musky_unknown);
            musky_unknown_info = instrumentsPageItemView.findViewById(R.id.musky_unknown_info);
            massspec_unknown = instrumentsPageItemView.findViewById(R.id.massspec_unknown);
            massspec_unknown_info = instrumentsPageItemView.findViewById(R.id.massspec_unknown_info);
            massspec_updatedTV = instrumentsPageItemView.findViewById(R.id.massspec_unknown_update_time_tv);

            //AZURE
            azureSecondaryDial = instrumentsPageItemView.findViewById(R.id.miniDial1_azure);
            dial1Time_azureTV = instrumentsPageItemView.findViewById(R.id.dial1Time_azure);
            azureStepsTV = instrumentsPageItemView.findViewById(R.id.azure_steps_TV);
            azureStepsStatusTV = instrumentsPageItemView.findViewById(R.id.azure_steps_status_TV);
            dialLayout_azure = instrumentsPageItemView.findViewById(R.id.dialLayout_azure);
            azure_unknown = instrumentsPageItemView.findViewById(R.id.azure_unknown);
            azure_info_LL = instrumentsPageItemView.findViewById(R.id.azure_info_LL);
            azure_unknown_info = instrumentsPageItemView.findViewById(R.id.azure_unknown_info);
            // azureUnknownTV holds the time text of the Azure unknown block
            // (unknown_azure_time_tv), not a general Azure label.
            azureUnknownTV = instrumentsPageItemView.findViewById(R.id.unknown_azure_time_tv);

            // The scanner and next-available views have no instrument type prefix on their field
            // names or ids.
            scannerName = instrumentsPageItemView.findViewById(R.id.scanner_name);
            scannerStatus = instrumentsPageItemView.findViewById(R.id.scanner_status);
            nextAvailableText = instrumentsPageItemView.findViewById(R.id.next_available_text);
             nextAvailableTextValue = instrumentsPageItemView.findViewById(R.id.next_available_text_value);

            // Generic unknown-device container and its update time, separate from the per-type
            // unknown blocks above.
            unknown_device_ll = instrumentsPageItemView.findViewById(R.id.device_unknown_ll);
            unknown_updated_timeTV = instrumentsPageItemView.findViewById(R.id.unknown_update_time_tv);

            //KF
            dial1Time_KFTV = instrumentsPageItemView.findViewById(R.id.dial1Time_kf);
            kfSecondaryDial = instrumentsPageItemView.findViewById(R.id.miniDial1_kf);
            dialLayout_kf = instrumentsPageItemView.findViewById(R.id.dialLayout_kf);
            kf_info_LL = instrumentsPageItemView.findViewById(R.id.kf_info_LL);
            kf_unknown = instrumentsPageItemView.findViewById(R.id.kf_unknown);
            kf_unknown_info = instrumentsPageItemView.findViewById(R.id.kf_unknown_info);
            kfTempTV = instrumentsPageItemView.findViewById(R.id.kf_temp_tv);
            kfTempLabel = instrumentsPageItemView.findViewById(R.id.kf_temp_label);
            kfTempIconIv = instrumentsPageItemView. findViewById(R.id.kf_temp_iv);
            kfUpdateTimeTV = instrumentsPageItemView.findViewById(R.id.kf_unknown_update_time_tv);
            kfTargetTempTV = instrumentsPageItemView.findViewById(R.id.kf_target_temp_tv);
            kfTargetIV = instrumentsPageItemView.findViewById(R.id.kf_target_temp_iv);
            kf_next_pause_time = instrumentsPageItemView.findViewById(R.id.kf_next_pause_time);
            kf_step_name = instrumentsPageItemView.findViewById(R.id.kf_step_name_tv);
            // Repeats the kf_step_name_tv lookup and assigns the same field again.
            kf_step_name = instrumentsPageItemView.findViewById(R.id.kf_step_name_tv);
            kf_error  = instrumentsPageItemView.findViewById(R.id.kf_error);
            kf_normal = instrumentsPageItemView.findViewById(R.id.kf_normal);
            kf_temp_ll = instrumentsPageItemView.findViewById(R.id.kf_temp_ll);
            // incubator_ll is looked up next to the KF views, though its id has no kf prefix.
            incubator_ll = instrumentsPageItemView.findViewById(R.id.incubator_ll);

            //ULT
            ult_alarm_iv = instrumentsPageItemView.findViewById(R.id.ult_alarm_iv);
            ultAmbientTV = instrumentsPageItemView.findViewById(R.id.ambient_tv);
            ultTempTV = instrumentsPageItemView.findViewById(R.id.ult_temp_tv);
            ultalarmTV = instrumentsPageItemView.findViewById(R.id.ult_alarm_tv);
            ultWarningTV = instrumentsPageItemView.findViewById(R.id.ult_warning_tv);
            ultAlarmLL = instrumentsPageItemView.findViewById(R.id.ult_alarm_ll);
            ultWarningLL = instrumentsPageItemView.findViewById(R.id.ult_warning_ll);
            ultNoAlarmLL = instrumentsPageItemView.findViewById(R.id.ult_no_alarm_ll);

            // The field names here say more than the ids. deltakult_banner_layout is banner_layout
            // and alarm_count_layout is count_layout.
            deltakult_banner_layout = instrumentsPageItemView.findViewById(R.id.banner_layout);
            device_status_layout = instrumentsPageItemView.findViewById(R.id.device_status_layout);
            device_status_image = instrumentsPageItemView.findViewById(R.id.device_status_image);
            alarm_count_layout = instrumentsPageItemView.findViewById(R.id.count_layout);
            // ult_ambient_part_ll holds the view with id ult_ambient_part_label, while the
            // temperature part uses ult_temperature_part_ll.
            ult_ambient_part_ll = instrumentsPageItemView.findViewById(R.id.ult_ambient_part_label);
            ult_temperature_part_ll = instrumentsPageItemView.findViewById(R.id.ult_temperature_part_ll);
            // Monitor and instrument status each have their own colour image and text view, so the
            // two states can differ in one row.
            monitor_status_color = instrumentsPageItemView.findViewById(R.id.monitor_status_color);
            instrument_status_color = instrumentsPageItemView.findViewById(R.id.instrument_status_color);
            monitor_status_text = instrumentsPageItemView.findViewById(R.id.monitor_status_text);
            instrument_status_text  = instrumentsPageItemView.findViewById(R.id.instrument_status_text);

            // ult_unknown_layout and ult_main_layout are the alternative ULT containers. This code
            // shows neither one.
            ult_unknown_layout= instrumentsPageItemView.findViewById(R.id.ult_unknown_layout);
            ult_main_layout= instrumentsPageItemView.findViewById(R.id.ult_main_layout);

            //Nano and Nicolet
            nanoFirmLabelTV = instrumentsPageItemView.findViewById(R.id.nano_firm_label);
            nanoFirmTV = instrumentsPageItemView.findViewById(R.id.nano_firm_tv);
            nanoSoftLabelTV = instrumentsPageItemView.findViewById(R.id.nano_soft_label);
            nanoSoftTV = instrumentsPageItemView.findViewById(R.id.nano_soft_tv);
            nanoModelLabelTV = instrumentsPageItemView.findViewById(R.id.nano_model_label);
            nanoModelTV = instrumentsPageItemView.findViewById(R.id.nano_model_tv);
            nanoSerialLabelTV = instrumentsPageItemView.findViewById(R.id.nano_serial_label);
            // The Nicolet firmware views sit between the nano serial label and its value. This is
            // safe because lookup order does not matter.
            nicoletFirmTV = instrumentsPageItemView.findViewById(R.id.nicolet_firm_tv);
            nicoletFirmLabelTV= instrumentsPageItemView.findViewById(R.id.nicolet_firm_label);
            nanoSerialTV = instrumentsPageItemView.findViewById(R.id.nano_serial_tv);

           //EVOS
            evosSerialLabelTV = instrumentsPageItemView.findViewById(R.id.evos_serial_label);
            evosSerialTV = instrumentsPageItemView.findViewById(R.id.evos_serial_tv);
            evosSoftLabelTV = instrumentsPageItemView.findViewById(R.id.evos_software_label);
            evosSoftTV = instrumentsPageItemView.findViewById(R.id.evos_software_tv);
            evosEPILabelTV = instrumentsPageItemView.findViewById(R.id.evos_epi_label);
            evosEPITV = instrumentsPageItemView.findViewById(R.id.evos_epi_tv);
            evosFirmLabelTV = instrumentsPageItemView.findViewById(R.id.evos_firm_label);
            evosFirmTV = instrumentsPageItemView.findViewById(R.id.evos_firm_tv);

            //Revos
            revosFirmLabelTV = instrumentsPageItemView.findViewById(R.id.revos_firm_label);
           revosFirmTV = instrumentsPageItemView.findViewById(R.id.revos_firm_tv);
            revosSoftLabelTV = instrumentsPageItemView.findViewById(R.id.revos_soft_label);
           revosSoftTV = instrumentsPageItemView.findViewById(R.id.revos_soft_tv);
            revosSerialLabelTV = instrumentsPageItemView.findViewById(R.id.revos_serial_label);
            revosSerialTV = instrumentsPageItemView.findViewById(R.id.revos_serial_tv);

                //GA
            gaSecLayout=instrumentsPageItemView.findViewById(R.id.ga_secdial);
            miniDial1_ga=instrumentsPageItemView.findViewById(R.id.miniDial1_ga);
         ga_dial_injections= instrumentsPageItemView.findViewById(R.id.ga_dial_injections);
         ga_dial_status= instrumentsPageItemView.findViewById(R.id.ga_dial_status);
         ga_plate_name=instrumentsPageItemView.findViewById(R.id.ga_plate_name);
         ga_plate_title=instrumentsPageItemView.findViewById(R.id.ga_plate_title);

                //Gene
            geneHybridStatusTV = instrumentsPageItemView.findViewById(R.id.hybridization_status_tv);
            geneFluidicsStatusTV = instrumentsPageItemView.findViewById(R.id.fluidics_status_tv);
            geneImagerStatusTV = instrumentsPageItemView.findViewById(R.id.imager_status_tv);
            geneNextPlateTV = instrumentsPageItemView.findViewById(R.id.gene_next_plate_tv);
            geneNextPlateLabelTV =  instrumentsPageItemView.findViewById(R.id.gene_next_plate_label_tv);

            //GCS
            gcs3000_unknown = instrumentsPageItemView.findViewById(R.id.gcs30000_unknown);
            gcs3000_online =instrumentsPageItemView.findViewById(R.id.gcs30000_online);
            gcs_fluidic_status = instrumentsPageItemView.findViewById(R.id.gcs_fluidics_status);
            gcs_fluidic_label=instrumentsPageItemView.findViewById(R.id.gcs_fluidics_label);
            gcs_scanner_label=instrumentsPageItemView.findViewById(R.id.gcs_scanner_label);
            gcs_scanner_status = instrumentsPageItemView.findViewById(R.id.gcs_scanner_status);

            //ARL
            arl_online= instrumentsPageItemView.findViewById(R.id.arl_online);
            arl_unknown= instrumentsPageItemView.findViewById(R.id.arl_unknown);
           xrf_power_value = instrumentsPageItemView.findViewById(R.id.xrf_power_value);
            xrf_energy_value = instrumentsPageItemView.findViewById(R.id.xrf_energy_value);
            xrf_active_value = instrumentsPageItemView.findViewById(R.id.xrf_active_value);
           arl_device_status= instrumentsPageItemView.findViewById(R.id.arl_device_status);
           arl_message = instrumentsPageItemView.findViewById(R.id.arl_message);


             //BSC
            bsc_unknown = instrumentsPageItemView.findViewById(R.id.bsc_unknown);
            bsc_online = instrumentsPageItemView.findViewById(R.id.bsc_online);
            bsc_sash_position = instrumentsPageItemView.findViewById(R.id.bsc_sash_position);
            bsc_airflow = instrumentsPageItemView.findViewById(R.id.bsc_airflow);
            bsc_fan = instrumentsPageItemView.findViewById(R.id.bsc_fan);
            bsc_health = instrumentsPageItemView.findViewById(R.id.bsc_health);
            bsc_health_image = instrumentsPageItemView.findViewById(R.id.bsc_health_image);

            //SEYCHELLES
            seychelles_unknown= instrumentsPageItemView.findViewById(R.id.seychelles_unknown);
            seychelles_online = instrumentsPageItemView.findViewById(R.id.seychelles_online);
            seychelles_plate_a = instrumentsPageItemView.findViewById(R.id.seychelles_plate_a);
            seychelles_plate_b = instrumentsPageItemView.findViewById(R.id.seychelles_plate_b);
            seychelles_plate_c = instrumentsPageItemView.findViewById(R.id.seychelles_plate_c);
            seychelles_plate_d = instrumentsPageItemView.findViewById(R.id.seychelles_plate_d);
            seychelles_plate_a_progress = instrumentsPageItemView.findViewById(R.id.seychelles_plate_a_progress);
            seychelles_plate_b_progress = instrumentsPageItemView.findViewById(R.id.seychelles_plate_b_progress);
            seychelles_plate_c_progress = instrumentsPageItemView.findViewById(R.id.seychelles_plate_c_progress);
            seychelles_plate_d_progress = instrumentsPageItemView.findViewById(R.id.seychelles_plate_d_progress);
            seychelles_plate_a_name = instrumentsPageItemView.findViewById(R.id.seychelles_plate_a_name);
            seychelles_plate_b_name = instrumentsPageItemView.findViewById(R.id.seychelles_plate_b_name);
            seychelles_plate_c_name = instrumentsPageItemView.findViewById(R.id.seychelles_plate_c_name);
            seychelles_plate_d_name = instrumentsPageItemView.findViewById(R.id.seychelles_plate_d_name);
            seychelles_plate_a_icon = instrumentsPageItemView.findViewById(R.id.seychelles_plate_a_icon);
            seychelles_plate_b_icon = instrumentsPageItemView.findViewById(R.id.seychelles_plate_b_icon);
            seychelles_plate_c_icon = instrumentsPageItemView.findViewById(R.id.seychelles_plate_c_icon);
            seychelles_plate_d_icon = instrumentsPageItemView.findViewById(R.id.seychelles_plate_d_icon);
            seychelles_plate_a_status = instrumentsPageItemView.findViewById(R.id.seychelles_plate_a_status);
            seychelles_plate_b_status = instrumentsPageItemView.findViewById(R.id.seychelles_plate_b_status);
            seychelles_plate_c_status = instrumentsPageItemView.findViewById(R.id.seychelles_plate_c_status);
            seychelles_plate_d_status = instrumentsPageItemView.findViewById(R.id.seychelles_plate_d_status);

            //SKYHIGH
            skyhigh_dial_layout = instrumentsPageItemView.findViewById(R.id.skyhigh_dial_layout);
            skyhigh_mini_dial = instrumentsPageItemView.findViewById(R.id.skyhigh_mini_dial);
            skyhigh_dial_time = instrumentsPageItemView.findViewById(R.id.skyhigh_dial_time);
            skyhigh_unknown_layout = instrumentsPageItemView.findViewById(R.id.skyhigh_unknown_layout);
            skyhigh_info_layout = instrumentsPageItemView.findViewById(R.id.skyhigh_info_layout);
            skyhigh_temp_tv = instrumentsPageItemView.findViewById(R.id.skyhigh_temp_tv);
            skyhigh_target_temp_iv = instrumentsPageItemView.findViewById(R.id.skyhigh_target_temp_iv);
            skyhigh_target_temp_tv = instrumentsPageItemView.findViewById(R.id.skyhigh_target_temp_tv);
            skyhigh_unknown_info_layout = instrumentsPageItemView.findViewById(R.id.skyhigh_unknown_info_layout);
            skyhigh_unknown_update_time_tv = instrumentsPageItemView.findViewById(R.id.skyhigh_unknown_update_time_tv);
            skyhigh_error_layout =  instrumentsPageItemView.findViewById(R.id.skyhigh_error_layout);
            skyhigh_executing_layout =  instrumentsPageItemView.findViewById(R.id.skyhigh_executing_layout);
            skyhigh_executing_status =  instrumentsPageItemView.findViewById(R.id.skyhigh_executing_status);
            // insight is the insight_linear_layout, grouped here with the SkyHigh views.
            insight = instrumentsPageItemView.findViewById(R.id.insight_linear_layout);

            //CYTOMETER

            cytometer_sample = instrumentsPageItemView.findViewById(R.id.cytometer_sample);
            cytometer_event_1_desc = instrumentsPageItemView.findViewById(R.id.cytometer_event_1_desc);
            cytometer_event_2_desc = instrumentsPageItemView.findViewById(R.id.cytometer_event_2_desc);
            cytometer_dialLayout = instrumentsPageItemView.findViewById(R.id.dialLayout_cytometer);
            cytometer_infoLayout = instrumentsPageItemView.findViewById(R.id.cytometer_info_ll);
            cytometer_unknown = instrumentsPageItemView.findViewById(R.id.cytometer_unknown);
            cytometer_event_1_image = instrumentsPageItemView.findViewById(R.id.cytometer_event_1_image);
            cytometer_event_2_image = instrumentsPageItemView.findViewById(R.id.cytometer_event_2_image);
            dial_cytometer = instrumentsPageItemView.findViewById(R.id.dial_cytometer);
            dial_time_cytometer = instrumentsPageItemView.findViewById(R.id.dial_time_cytometer);
            cytometer_event_1 = instrumentsPageItemView.findViewById(R.id.cytometer_event_1);
            cytometer_event_2 = instrumentsPageItemView.findViewById(R.id.cytometer_event_2);
            cytometer_image_1_ll = instrumentsPageItemView.findViewById(R.id.cytometer_image_1_ll);
            cytometer_sample_image = instrumentsPageItemView.findViewById(R.id.cytometer_sample_image);

            // These row-level containers are shared by all instrument types. dlh_rl holds the view
            // with id dlh_ll.
            itemUpperLayout = instrumentsPageItemView.findViewById(R.id.itemUpperLayout);
            dlh_rl = instrumentsPageItemView.findViewById(R.id.dlh_ll);
        }
    }
}
