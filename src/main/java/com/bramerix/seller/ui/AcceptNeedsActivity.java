/*
 * Builds a form that answers a Buy (intent extra "data") with a stock status tab, a fixed or
 * negotiable price, a price unit, text and up to a grid of images. The form either creates a new
 * answer or edits an existing Reply ("extra_type" is "new" or "edit", and the original comes in
 * "extra_original"). onCreate wires every view, fills them in edit mode and sets the submit,
 * cancel and image-source handlers only when a Buy is present. Submit validates the input and
 * queues AcceptClothDemandJob or UpdateAcceptedClothDemandJob; the onEventMainThread handlers then
 * close the screen on status 1. Images return through onActivityResult under request codes 1 to 4
 * into the shared ImageGrid, and finish() asks before leaving when hasUnsavedChanges reports
 * edits.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.AcceptClothDemandJob;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.delegate.ImageGrid;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.ImageChooseDialog;
import com.bramerix.seller.views.SimpleGridLayout;
import com.bramerix.seller.views.TabView;
import com.bramerix.service.jobs.CancelAcceptNeedJob;
import com.bramerix.service.jobs.UpdateAcceptedClothDemandJob;
import com.bramerix.service.jobs.events.AcceptNeedsEvent;
import com.bramerix.service.jobs.events.DoCancelAcceptEvent;
import com.bramerix.service.jobs.events.UpdateAcceptNeedsEvent;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.Reply;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.pojo.form.AcceptDemandForm;
import com.bramerix.service.utils.FileUtils;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.StorageUtils;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.ui.activity.ImageSlider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@Deprecated
public class AcceptNeedsActivity extends BaseActivity
{
	/**
	 * Mode switch read by onCreate, submit and hasUnsavedChanges; any value other than "new" or
	 * "edit" makes submit queue no job and hasUnsavedChanges return false.
	 */
	String currentType = "new";

	/**
	 * Camera output path, set just before the camera starts and read when request code 1 returns;
	 * it is also written under "upload_file_path" and read back in onCreate, so a recreated
	 * activity can still find the photo.
	 */
	String uploadFilePath = null;

	/**
	 * Width of unitPicker, measured once after the first layout and used as the unit popup's
	 * width; it stays 0 until that layout has happened.
	 */
	int unitAreaWidth;

    /**
     * Sent as form.priceUnit; it is replaced by a popup choice, by the original Reply in edit
     * mode, or at submit time when the free-text unit row is shown.
     */
    String currentUnit = "元/米";

    /**
     * Id of the Reply being edited, passed to UpdateAcceptedClothDemandJob; it stays null in "new"
     * mode.
     */
    String commentId = null;

	private TabView statusTabs;
	EditText priceInput;
	private EditText unitInput;
	private EditText contentInput;
	private Button submitButton;
	private Button cancelButton;
    private ProgressDialog progressDialog;

    View unitPicker;
    TextView unitText;

    CheckBox priceNegotiableBox;
    CheckBox priceFixedBox;
    TextView negotiableLabel;


	ImageGrid imageGrid;
    private View unitRow;


    ImageChooseDialog imageChooser;

    /**
     * Posted on priceInput when it gains focus, so it runs after the focus change settles; the
     * focus-loss paths remove it so a pending run cannot reopen the keyboard.
     */
    Runnable softInputRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                try {
                    // hidden API, so it is called reflectively
                    InputMethodManager.class.getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class)
                            .invoke(imm, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The public call runs whether or not the reflective call above succeeded, since a
                // failure there is only printed.
                imm.showSoftInput(priceInput, 0);
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accept_needs);
		// Restores the camera path saved in onSaveInstanceState so that a photo taken while the
		// activity was destroyed is still added in onActivityResult.
		if (savedInstanceState != null) {
			uploadFilePath = savedInstanceState.getString("upload_file_path");
		}

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        negotiableLabel = (TextView) findViewById(R.id.accept_needs_negotiable_desc);
        // Focusing the negotiable label selects the negotiable price, cancels any queued keyboard
        // show and hides the keyboard that priceInput opened.
        negotiableLabel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //在输入框焦点，需要隐藏软键盘
                    priceNegotiableBox.setChecked(true);
                    priceInput.removeCallbacks(softInputRunnable);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
                    }
                }
            }
        });

        unitRow = findViewById(R.id.accept_needs_unit_row);
        statusTabs = (TabView) findViewById(R.id.accept_status_tab);
		statusTabs.setTabData("现货", "订货");

        priceNegotiableBox = (CheckBox) findViewById(R.id.accept_needs_price_negotiable);
        // The two boxes are kept opposite. Checking negotiable unchecks fixed, whose listener then
        // sets negotiable to true again; that value is unchanged, so no further callback fires and
        // the exchange ends. Focus moves to the label or to the price field to match.
        priceNegotiableBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    priceFixedBox.setChecked(false);
                    negotiableLabel.requestFocus();
                    priceInput.clearFocus();
                } else {
                    priceFixedBox.setChecked(true);
                    negotiableLabel.clearFocus();
                    priceInput.requestFocus();
                }
            }
        });

        priceFixedBox = (CheckBox) findViewById(R.id.accept_needs_price_fixed);
        priceFixedBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Mirrors the negotiable listener so that exactly one of the two boxes ends up
                // checked after either one is toggled.
                if (b) {
                    priceNegotiableBox.setChecked(false);
                } else {
                    priceNegotiableBox.setChecked(true);
                }
            }
        });

		imageGrid = new ImageGrid((SimpleGridLayout)findViewById(R.id.accept_needs_images_grid));
		imageGrid.addClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				imageChooser.dialog.show();
			}
		};
		imageGrid.itemClickListener = new ImageGrid.OnItemClickListener() {
			@Override
			public void onItemClick(String path) {
				// Opens the slider at the tapped image's index with request code 3, and
				// onActivityResult removes the paths that the slider returns in
				// "extra_remove_data".
				ArrayList<String> images = imageGrid.getImages();
				int position = images.indexOf(path);
				ImageSlider slider = ImageSlider.create();
                ImageSlider.baseUrl = Utils.getBaseUrl();
				slider.imageZoomMode = true;
				slider.position = position;
				slider.setImages(imageGrid.getImages()).startFromActivity(AcceptNeedsActivity.this, 3);
			}
		};
		imageChooser = new ImageChooseDialog(this);


		priceInput = (EditText) findViewById(R.id.app_needs_price_editor);
        priceInput.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // Focusing the price implies a fixed price, so the fixed box is checked
                        // and the keyboard is shown on the next message-loop pass.
                        if (b) {
                            //得到焦点，需要弹出软键盘
                            priceFixedBox.setChecked(true);
                            priceInput.post(softInputRunnable);
                        } else {
                            //不需要焦点，需要隐藏软键盘
                            priceInput.removeCallbacks(softInputRunnable);
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
                            }
                        }
                    }
                }
        );
		unitInput = (EditText) unitRow.findViewById(R.id.app_needs_unit_editor);
		contentInput = (EditText) findViewById(R.id.app_needs_content_editor);
		submitButton = (Button) findViewById(R.id.app_needs_submit_button);
		unitText = (TextView) findViewById(R.id.app_needs_unit_text);
		unitPicker = findViewById(R.id.app_needs_unit_picker);
		unitPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click builds a fresh popup listing three units below the picker; the picker
				// shows its hover background until the popup is dismissed.
				final PopupWindow window = new PopupWindow(AcceptNeedsActivity.this);
				ListView listView = new ListView(AcceptNeedsActivity.this);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(AcceptNeedsActivity.this, R.layout.dropdown_item, new String[]{"米", "千克", "码"});
				listView.setAdapter(adapter);
				listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				listView.setDivider(new ColorDrawable(Color.parseColor("#CCCCD1")));
				listView.setDividerHeight(1);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the list position to the stored unit: 0 gives "元/米", 1 gives "元/千克"
                        // and 2 gives "元/码"; any other position keeps the "元/米" default.
                        String unit = "元/米";
                        switch (position) {
                            case 0:
                                unit = "元/米";
                                break;
                            case 1:
                                unit = "元/千克";
                                break;
                            case 2:
                                unit = "元/码";
                                break;
                        }

                        currentUnit = unit;
                        unitText.setText(unit);
                        window.dismiss();
                    }
                });
				window.setContentView(listView);
				window.setOutsideTouchable(true);
				window.setFocusable(true);
				// Uses the measured picker width; if the user taps before the first layout, the
				// width is still 0.
				window.setWidth(unitAreaWidth);
				window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_background_shape));
				window.showAsDropDown(unitPicker, 0, 0);
				window.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						unitPicker.setBackgroundResource(R.drawable.unit_picker_bg);
					}
				});
				unitPicker.setBackgroundResource(R.drawable.unit_picker_hover_bg);
			}
		});

		// Measures the picker after layout and then unregisters itself, so the width is taken
		// once; the removal method depends on the SDK level.
		unitPicker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				unitAreaWidth = unitPicker.getWidth();
				if (Build.VERSION.SDK_INT > 16) {
					unitPicker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					unitPicker.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

        cancelButton = (Button) findViewById(R.id.cancel_accept_button);

        // The Buy may be absent; the mode and the edit-mode prefill below still run without it.
        final Buy buy = getIntent().getParcelableExtra("data");
		if (getIntent().hasExtra("extra_type")) {
			currentType = getIntent().getStringExtra("extra_type");
		}
        if ("new".equals(currentType)) {
            cancelButton.setVisibility(View.GONE);
            submitButton.setText("接单");
        } else if ("edit".equals(currentType)) {
            cancelButton.setVisibility(View.VISIBLE);
            submitButton.setText("保存");
            Reply original = getIntent().getParcelableExtra("extra_original");
            if (original != null) {
                commentId = original.getId();

                statusTabs.setCheckIndex(original.getOwnStatus());
                // A stored price of 0 or less stands for a negotiable price, which matches the -1
                // that submit sends for negotiable.
                if (original.getPrice() <= 0f) {
                    priceNegotiableBox.setChecked(true);
                } else {
                    priceFixedBox.setChecked(true);
                    try {
                        float price = original.getPrice();
                        if (price > 0) {
                            // Whole prices drop the fraction: 12.0 shows as "12", while 12.5 shows
                            // as "12.5".
                            priceInput.setText(price == (int) price ? String.valueOf((int) price) : String.valueOf(price));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                String priceUnit = original.getPriceUnit();
                if (!TextUtils.isEmpty(priceUnit)) {
                    currentUnit = priceUnit;
                    unitText.setText(priceUnit);
                    // A stored unit such as "元/千克" splits into ["元", "千克"], so the free-text unit
                    // field gets "千克"; a unit without exactly one slash leaves that field empty.
                    String[] unitSplit = priceUnit.split("[/]");
                    if (unitSplit.length == 2) {
                        unitInput.setText(unitSplit[1]);
                    }
                }

                String content = original.getContent();
                contentInput.setText(TextUtils.isEmpty(content) ? "" : content);

                if (original.hasImages()) {
                    imageGrid.addImages(original.getImgs());
                }

            }
        }
		// Without a Buy, the submit button, the cancel button and the image-source options get no
		// handlers at all.
		if (buy != null) {
            // Cloth demands choose a unit from the popup; accessory demands type a unit into
            // unitRow. If neither applies, both views keep their layout visibility.
            if (buy.isBuyCloth()) {
                unitRow.setVisibility(View.GONE);
                unitPicker.setVisibility(View.VISIBLE);
            } else if (buy.isBuyAccessory()) {
                unitRow.setVisibility(View.VISIBLE);
                unitPicker.setVisibility(View.GONE);
            }

            imageChooser.listener = new ImageChooseDialog.OnItemClickListener() {
				@Override
				public void onOptionSelected(int position) {
					switch (position) {
						case 0:
						{
							// Option 0 is the camera (request 1), option 1 is the multi-image
							// picker (request 2) and option 2 is the Buy's own images (request 4).
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera starts only if some app handles the capture intent and
							// the output file could be created.
							if (intent.resolveActivity(getPackageManager()) != null) {
								try {
									File imageFile = StorageUtils.createImageFile(AcceptNeedsActivity.this);
									uploadFilePath = imageFile.getAbsolutePath();

									intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
								} catch (IOException e) {
									e.printStackTrace();
									// Clearing the path makes onActivityResult ignore the result.
									// The camera is not launched without an output file.
									uploadFilePath = null;
									Toast.makeText(AcceptNeedsActivity.this, "无法创建图片文件", Toast.LENGTH_SHORT).show();
									break;
								}

								startActivityForResult(intent, 1);
							} else {
								Toast.makeText(AcceptNeedsActivity.this, "没有系统相机", Toast.LENGTH_SHORT).show();
							}
							break;
						}
						case 1:
						{
							Intent intent = new Intent(AcceptNeedsActivity.this, MultiImageSelectorActivity.class);

							// 最大图片选择数量
							intent.putExtra("max_select_count", 5);

							intent.putExtra("show_camera", false);
							startActivityForResult(intent, 2);
							break;
						}
						case 2:
						{
							// With no image URLs on the Buy, this option does nothing except close
							// the chooser.
							if (buy.hasImageUrls()) {
								Intent remoteImageIntent = new Intent(AcceptNeedsActivity.this, StoreImageActivity.class);
								remoteImageIntent.putExtra("extra_image_url", buy.getFirstImageUrl());
								startActivityForResult(remoteImageIntent, 4);
							}
							break;
						}
					}
					// Runs after every option, including the failed camera cases that break out
					// early.
					imageChooser.dialog.dismiss();
				}
			};
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    // The session is refreshed only for a logged-in user; otherwise only a login
                    // prompt toast is shown.
                    if (preferences.isLoggedIn()) {
                        preferences.refreshSession();
                        final int status = statusTabs.getSelectedIndex();

                        final String priceStr = priceInput.getText().toString();
                        // -1 is kept when the text does not parse, for example when it is empty;
                        // "12" parses to 12.0.
                        float price = -1f;
                        try {
                            price = Float.valueOf(priceStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Negotiable always sends -1 and skips the price checks and the unit
                        // composition below.
                        if (priceNegotiableBox.isChecked()) {
                            price = -1f;
                        } else {
                            // Server-provided rules for "BuyUser.price" are checked in order, and
                            // the first failed rule's message is shown before the method returns.
                            List<ValidInfo> priceValidInfos = validator.parseValidInfos("BuyUser.price");
                            if (priceValidInfos != null) {
                                Iterator<ValidInfo> iterator = priceValidInfos.iterator();
                                while (iterator.hasNext()) {
                                    ValidInfo info = iterator.next();
                                    boolean matches = FuckValid.matches2(info, priceStr);
                                    if (!matches) {
                                        Toast.makeText(AcceptNeedsActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            } else {
                                //如果没有验证信息，做一份默认的保证价格是数字即可
                                if (TextUtils.isEmpty(priceStr)) {
                                    ToastUtils.showMessage("价格不允许为空");
                                    return;
                                }
                                try {
                                    // The fallback rule accepts only integers, so "12.5" is
                                    // rejected here even though the float parse above succeeded.
                                    Integer.parseInt(priceStr);
                                } catch (NumberFormatException e) {
                                    ToastUtils.showMessage("价格数字无效，请重新输入");
                                    return;
                                }
                            }
                            //价格的单位
                            if (unitRow.getVisibility() == View.VISIBLE) {
                                currentUnit = unitInput.getText().toString().trim();
                                if (TextUtils.isEmpty(currentUnit)) {
                                    currentUnit = "元";
                                } else {
                                    currentUnit = "元/" + currentUnit;
                                }
                            }
                        }
                        // The content rules apply whether the price is fixed or negotiable.
                        String content = contentInput.getText().toString();
                        List<ValidInfo> contentValidInfos = validator.parseValidInfos("BuyUser.content");
                        if (contentValidInfos != null) {
                            Iterator<ValidInfo> iterator = contentValidInfos.iterator();
                            while (iterator.hasNext()) {
                                ValidInfo info = iterator.next();
                                boolean matches = FuckValid.matches2(info, content);
                                if (!matches) {
                                    Toast.makeText(AcceptNeedsActivity.this, info.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        // Content is normalized to an empty string so the form never carries null
                        // text.
                        if (TextUtils.isEmpty(content)) {
                            content = "";
                        }

                        //本次的单位
                        String unit = currentUnit;

                        AcceptDemandForm form = new AcceptDemandForm();
                        form.demandId = buy.getId();
                        form.state = status;
                        // The float is sent as text: "12" becomes "12.0" and negotiable becomes
                        // "-1.0".
                        form.price = String.valueOf(price);
                        form.priceUnit = unit;
                        form.content = content;
                        if ("new".equals(currentType)) {
                            // A new answer sends all grid images, whether they are local paths or
                            // remote URLs.
                            form.imgUrl = imageGrid.getImages();

                            // The outcome comes back as AcceptNeedsEvent, which closes the screen.
                            jobManager.addJobInBackground(new AcceptClothDemandJob(form));

                            progressDialog.setMessage("正在接单…");
                            progressDialog.show();
                        } else if ("edit".equals(currentType)){
                            List<String> tmpImages = imageGrid.getImages();
                            if (tmpImages.size() > 0) {
                                form.imgUrl = tmpImages;
                            }

                            // The grid's list is assigned in every case, so an empty grid sends an
                            // empty image list.
                            form.imgUrl = imageGrid.getImages();

                            // The update is keyed by commentId, the Reply's id stored during the
                            // edit-mode prefill.
                            UpdateAcceptedClothDemandJob job = new UpdateAcceptedClothDemandJob(commentId, form);
                            jobManager.addJobInBackground(job);

                            // The dialog stays up until UpdateAcceptNeedsEvent dismisses it.
                            progressDialog.setMessage("正在更新…");
                            progressDialog.show();
                        }
                    } else {
                        Toast.makeText(AcceptNeedsActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    }
				}
			});

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both extras are read again from the intent, so cancelling needs both the
                    // original Reply and the Buy; otherwise the click does nothing.
                    Reply reply = getIntent().getParcelableExtra("extra_original");
                    Buy buy = getIntent().getParcelableExtra("data");
                    if (reply != null && buy != null) {
                        final AcceptNeedsActivity activity = AcceptNeedsActivity.this;
                        reply.getId();
                        final String demandId = buy.getId();
                        new AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Cancelling goes by the demand id only; its result comes
                                        // back as DoCancelAcceptEvent.
                                        CancelAcceptNeedJob job = new CancelAcceptNeedJob();
                                        job.setDemandId(demandId);
                                        activity.jobManager.addJobInBackground(job);
                                        dialogInterface.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            });
		}
	}


    /**
     * Closes through super.finish so that the unsaved-changes prompt is skipped; any other status
     * leaves the screen open without a message.
     */
    public void onEventMainThread(DoCancelAcceptEvent event) {
        if (event.status == 1) {
            super.finish();
        }
    }

    /**
     * Result of UpdateAcceptedClothDemandJob: on status 1, RESULT_OK is returned to the caller and
     * the prompt is bypassed; otherwise the event's message is shown, or a fallback text when it
     * is empty.
     */
    public void onEventMainThread(UpdateAcceptNeedsEvent event) {
        progressDialog.dismiss();
        if (event.status == 1) {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();

            setResult(RESULT_OK);
            super.finish();
        } else {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, "更新接单失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Result of AcceptClothDemandJob, handled like an update but without a success toast.
     */
    public void onEventMainThread(AcceptNeedsEvent event) {
        progressDialog.dismiss();
        if (event.status == 1) {
            setResult(RESULT_OK);
            super.finish();
        } else {
            ToastUtils.showMessage(event.message);
        }
    }

    /**
     * Keeps the camera path across recreation, under the key that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("upload_file_path", uploadFilePath);
    }

    /**
     * Each request code adds images to the grid or removes them from it; a cancelled result or
     * missing data changes nothing.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 1) {
			// The camera returns no data; the photo is taken from the path chosen before the
			// camera started.
			if (resultCode == RESULT_OK && !TextUtils.isEmpty(uploadFilePath)) {
				File file = new File(uploadFilePath);
				imageGrid.addImage(file.getAbsolutePath());
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> files = data.getStringArrayListExtra("select_result");
				imageGrid.addImages(files);
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> needRemoveImages = data.getStringArrayListExtra("extra_remove_data");
				imageGrid.removeImages(needRemoveImages);
			}
		} else if (requestCode == 4) {
			if (resultCode == RESULT_OK && data != null) {
				//远程选中的图片，添加到数据源
				imageGrid.addImages(data.getStringArrayListExtra("extra_result"));
			}
		}
	}

    /**
     * Overridden so that leaving with edits asks first; "放弃" then calls super.finish, and the
     * event handlers call super.finish directly to avoid this check.
     */
    @Override
    public void finish() {
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(this)
                    .setMessage("确定要放弃本次接单")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            AcceptNeedsActivity.super.finish();
                        }
                    })
                    .create()
                    .show();
        } else {
            super.finish();
        }
    }

    /**
     * 判定是否有未保存的改变
     * @return boolean 有改变返回true, 否则为false
     */
    private boolean hasUnsavedChanges() {
        // Returns false for any mode other than "new" or "edit".
        boolean result = false;
        if ("new".equals(currentType)) {
            /**
             * 新建的时候，只需判定以下是否都为none即可
             *
             * 1. 是否有添加图片
             * 2. 是否有填写价格
             * 3. 是否有填写单位
             * 4. 是否有填写内容
             */

            boolean hasImages = !ListUtils.isEmpty(imageGrid.getImages());

            boolean hasPrice = !TextUtils.isEmpty(priceInput.getText());

            boolean hasUnit = !TextUtils.isEmpty(unitInput.getText());

            boolean hasContent = !TextUtils.isEmpty(contentInput.getText());

            // A new answer counts as changed once any image, price, typed unit or text is present;
            // a checkbox or tab selection alone does not count.
            result = hasImages || hasPrice || hasUnit || hasContent;
        } else if ("edit".equals(currentType)) {


            // Edit mode compares the current fields with the original Reply from the intent.
            Reply reply = getIntent().getParcelableExtra("extra_original");

            /**
             * 修改的时候，需要和初始化比较数据，是否有改变
             *
             * 1. 图片 2. 状态 3. 价格 4. 单位 5. 内容
             */

            //图片
            List<String> originalImages = reply.getImgs();
            // Two empty lists match, and one empty list or a difference in size counts as a
            // change.
            List<String> currentImages = imageGrid.getImages();
            boolean imageChange;
            //如果都为空，则equal
            if (ListUtils.isEmpty(originalImages) && ListUtils.isEmpty(currentImages)) {
                imageChange = false;
            } else if (ListUtils.isEmpty(originalImages) || ListUtils.isEmpty(currentImages)) {
                // 如果一个为空，另一个不为空，皆为有变化
                imageChange = true;
            } else if (originalImages.size() != currentImages.size()) {
                //如果皆不为空，size不相同，则原始图片发生改变。
                imageChange = true;
            } else {
                imageChange = false;
                // With equal sizes, any current path that FileUtils reports as an existing file
                // counts as a change.
                for (String currentImage : currentImages) {
                    //如果发现一个不在原始list中，则原始图片发生改变
                    if (FileUtils.fileExists(currentImage)) {
                        imageChange = true;
                        break;
                    }
                }
            }
            //状态change
            boolean statusChange = reply.getOwnStatus() != statusTabs.getSelectedIndex();
            //价格change
            boolean priceChange;
            // An unparsable price such as an empty field counts as unchanged; otherwise 12.0
            // against an original of 12.0 is unchanged.
            try {
                float originPrice = reply.getPrice();
                priceChange = Float.valueOf(priceInput.getText().toString()) != originPrice;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                priceChange = false;
            }

            //单位 change
            String originUnit = "";
            //数据可能有垃圾，因此需要检查
            String unit = reply.getPriceUnit();
            // The original unit is reduced to its part after the slash, the same way the prefill
            // did, so "元/千克" compares "千克" with the unit field.
            if (!TextUtils.isEmpty(unit)) {
                String[] unitSplit = unit.split("[/]");
                if (unitSplit.length == 2) {
                    originUnit = unitSplit[1];
                }
            }
            CharSequence currentUnit = TextUtils.isEmpty(unitInput.getText()) ? "" : unitInput.getText();
            boolean unitChange = !TextUtils.equals(currentUnit, originUnit);

            //内容change
            boolean contentChange = !TextUtils.equals(contentInput.getText(), reply.getContent());

            // Any one changed part is enough to trigger the discard prompt.
            result = imageChange || statusChange || priceChange || unitChange || contentChange;

        }

        return result;

    }
}
