/*
 * Binds the activity_main layout to one object that holds typed references to its views. Control
 * runs from either inflate overload into bind, and bind is the only code that calls the private
 * constructor. bind looks up each required id beneath the given root, in a fixed order, and casts
 * each result to its field's type. If any id is absent it throws NullPointerException naming that
 * id. A view of the wrong class fails with ClassCastException instead. The instance shares no
 * other state: it stores references and never reads or changes the views.
 */
package ir.dorsavik.radio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dorsavik.radio.tv.R;
import ir.dorsavik.radio.tv.ui.FadingLyricsRecyclerView;
import ir.dorsavik.radio.tv.ui.MeltedArtworkView;

/**
 * Implementing ViewBinding lets callers hold this binding through that interface and reach the
 * tree with getRoot. The class is final, and its only constructor is private. So every instance
 * comes out of bind, with all fields filled.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * This is the root handed to bind, kept private and exposed only through getRoot. bind passes
   * the same object again as rootLayout, so the two always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field from here on holds the descendant whose R.id carries the field's name. Each
   * is assigned exactly once, in the constructor, and is never null, because bind throws before
   * construction if any lookup misses. Callers can therefore use every field without null checks
   * for the life of the binding.
   */
  @NonNull
  public final AppCompatButton btnAuthAction;

  @NonNull
  public final ImageButton btnBackFromPlaylist;

  @NonNull
  public final ImageButton btnClearSearch;

  @NonNull
  public final ImageButton btnExpandPlayer;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final ImageButton btnFsClose;

  @NonNull
  public final ImageButton btnFsFavorite;

  @NonNull
  public final ImageButton btnFsFwd10;

  @NonNull
  public final ImageButton btnFsNext;

  @NonNull
  public final ImageButton btnFsPlayPause;

  @NonNull
  public final ImageButton btnFsPrev;

  @NonNull
  public final ImageButton btnFsRew10;

  @NonNull
  public final ImageButton btnFsTelegram;

  /**
   * The field is declared as AppCompatButton, so the view inflated under this id must be an
   * AppCompatButton or a subclass at bind time. Any other Button class there makes bind throw
   * ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final AppCompatButton btnFsToggleLyrics;

  @NonNull
  public final AppCompatButton btnFsTranslateToggle;

  @NonNull
  public final ImageButton btnLoginClose;

  @NonNull
  public final AppCompatButton btnLoginSubmit;

  @NonNull
  public final ImageButton btnLyricsToggle;

  @NonNull
  public final ImageButton btnNavHome;

  @NonNull
  public final ImageButton btnNavLibrary;

  @NonNull
  public final ImageButton btnNavSearch;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final AppCompatButton btnPlayAll;

  @NonNull
  public final AppCompatButton btnPlayFavorites;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPrev;

  @NonNull
  public final AppCompatButton btnPromoLogin;

  /**
   * Unlike most btn fields, this one is typed FrameLayout. Through it, code gets the container's
   * ViewGroup and View methods and nothing more specific.
   */
  @NonNull
  public final FrameLayout btnSideTelegramWrap;

  @NonNull
  public final ImageButton btnTelegram;

  @NonNull
  public final AppCompatButton btnTelegramClose;

  @NonNull
  public final AppCompatButton btnTelegramOpen;

  @NonNull
  public final LinearLayout cardFavoritesBanner;

  /**
   * The field is a CardView, so the androidx CardView class must be what the layout inflates under
   * this id. Otherwise the cast in bind fails.
   */
  @NonNull
  public final CardView cardFsLyricsMiniArt;

  @NonNull
  public final LinearLayout cardGuestPromo;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout controlsRow;

  /**
   * The EditText fields are only located by bind. It reads no text from them and sets nothing on
   * them, so their content and listeners are whatever the layout and later callers give them.
   */
  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final LinearLayout fsMainBody;

  @NonNull
  public final LinearLayout fsTopHeader;

  /**
   * The ImageView fields start with whatever the layout declares, because bind assigns no
   * drawable.
   */
  @NonNull
  public final ImageView ivAmbientBg;

  @NonNull
  public final ImageView ivFsAmbientBg;

  /**
   * MeltedArtworkView is a class of this project. bind casts the found view to it, so the layout
   * has to declare this exact class, or a subclass, under ivFsArtwork.
   */
  @NonNull
  public final MeltedArtworkView ivFsArtwork;

  @NonNull
  public final ImageView ivFsLyricsMiniArt;

  @NonNull
  public final ImageView ivNavLogo;

  /**
   * The same rule applies as for ivFsArtwork: the view found under this id must be a
   * MeltedArtworkView.
   */
  @NonNull
  public final MeltedArtworkView ivNowPlayingArt;

  @NonNull
  public final ImageView ivPlaylistDetailArt;

  @NonNull
  public final ImageView ivTelegramQr;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final LinearLayout layoutAuthedContent;

  @NonNull
  public final LinearLayout layoutFsControlsColumn;

  @NonNull
  public final FrameLayout layoutFsLyricsSection;

  @NonNull
  public final LinearLayout layoutFsSeekContainer;

  /**
   * This ConstraintLayout is found by id beneath the root, so it is always a different view from
   * rootView and rootLayout. The id search never matches the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutFullscreenPlayer;

  @NonNull
  public final LinearLayout layoutHome;

  @NonNull
  public final LinearLayout layoutLibrary;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final FrameLayout layoutLoginModal;

  @NonNull
  public final LinearLayout layoutPlaylistDetail;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutSeekBar;

  @NonNull
  public final FrameLayout layoutTelegramModal;

  @NonNull
  public final LinearLayout layoutUserProfile;

  @NonNull
  public final LinearLayout navRail;

  @NonNull
  public final ConstraintLayout nowPlayingPanel;

  /**
   * The ProgressBar fields are bound like the rest. bind changes neither their visibility nor
   * their progress.
   */
  @NonNull
  public final ProgressBar pbLibraryLoading;

  @NonNull
  public final ProgressBar pbLoginLoading;

  @NonNull
  public final ProgressBar pbPlaylistLoading;

  @NonNull
  public final ProgressBar pbSearchLoading;

  @NonNull
  public final ProgressBar pbTelegramLoading;

  /**
   * This holds the same object as rootView and getRoot(). bind fills it by casting the root rather
   * than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * These are plain RecyclerViews. bind attaches no adapter or LayoutManager, and a RecyclerView
   * lays out no items until a LayoutManager is set, so callers must supply both before content
   * appears.
   */
  @NonNull
  public final RecyclerView rvCategories;

  /**
   * The field is typed as the project's FadingLyricsRecyclerView, so the layout must inflate that
   * class under rvLyrics. A plain RecyclerView there fails the cast in bind.
   */
  @NonNull
  public final FadingLyricsRecyclerView rvLyrics;

  @NonNull
  public final RecyclerView rvPlaylistTracks;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final RecyclerView rvStations;

  @NonNull
  public final RecyclerView rvUserPlaylists;

  /**
   * The SeekBar fields come with the range and progress set in the layout. bind sets no listener
   * on them.
   */
  @NonNull
  public final SeekBar sbFsPlayer;

  @NonNull
  public final SeekBar sbNowPlaying;

  /**
   * This field is typed as bare View, so any view class under this id satisfies bind. Only its
   * presence is checked.
   */
  @NonNull
  public final View sideArtSpacer;

  @NonNull
  public final LinearLayout sideStatusRow;

  @NonNull
  public final LinearLayout sideUtilityRow;

  /**
   * The TextView fields run from here through tvUserName. Their text is whatever the layout
   * declares until callers change it, because bind writes none.
   */
  @NonNull
  public final TextView tvFavoritesCount;

  @NonNull
  public final TextView tvFsArtist;

  @NonNull
  public final TextView tvFsCurTime;

  @NonNull
  public final TextView tvFsHeaderTitle;

  @NonNull
  public final TextView tvFsLiveBadge;

  @NonNull
  public final TextView tvFsTitle;

  @NonNull
  public final TextView tvFsTotalTime;

  @NonNull
  public final TextView tvLibraryTitle;

  @NonNull
  public final TextView tvLoginError;

  @NonNull
  public final TextView tvLyricsStatus;

  @NonNull
  public final TextView tvNoPlaylists;

  @NonNull
  public final TextView tvNowPlayingArtist;

  @NonNull
  public final TextView tvNowPlayingBadge;

  @NonNull
  public final TextView tvNowPlayingCurTime;

  @NonNull
  public final TextView tvNowPlayingTitle;

  @NonNull
  public final TextView tvNowPlayingTotalTime;

  @NonNull
  public final TextView tvPlayerStatus;

  @NonNull
  public final TextView tvPlaylistDetailSubtitle;

  @NonNull
  public final TextView tvPlaylistDetailTitle;

  @NonNull
  public final TextView tvPlaylistTrackCount;

  @NonNull
  public final TextView tvSearchSummary;

  @NonNull
  public final TextView tvSideExpandHint;

  @NonNull
  public final TextView tvTelegramError;

  @NonNull
  public final TextView tvTelegramHint;

  @NonNull
  public final TextView tvTelegramTrackName;

  @NonNull
  public final TextView tvUserName;

  /**
   * The last three fields are bare View references, like sideArtSpacer. Any view class under their
   * ids passes the lookup.
   */
  @NonNull
  public final View viewFsAmbientWash;

  @NonNull
  public final View viewFsArtworkSpace;

  @NonNull
  public final View viewFsLyricsVeil;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded. As a result, no
   * argument is null in practice. Each parameter maps one to one to the field of the same name.
   * Many parameters share a type (ImageButton, TextView, LinearLayout), so swapping two arguments
   * at the call site still compiles but wires fields to the wrong views.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAuthAction, @NonNull ImageButton btnBackFromPlaylist,
      @NonNull ImageButton btnClearSearch, @NonNull ImageButton btnExpandPlayer,
      @NonNull ImageButton btnFavorite, @NonNull ImageButton btnFsClose,
      @NonNull ImageButton btnFsFavorite, @NonNull ImageButton btnFsFwd10,
      @NonNull ImageButton btnFsNext, @NonNull ImageButton btnFsPlayPause,
      @NonNull ImageButton btnFsPrev, @NonNull ImageButton btnFsRew10,
      @NonNull ImageButton btnFsTelegram, @NonNull AppCompatButton btnFsToggleLyrics,
      @NonNull AppCompatButton btnFsTranslateToggle, @NonNull ImageButton btnLoginClose,
      @NonNull AppCompatButton btnLoginSubmit, @NonNull ImageButton btnLyricsToggle,
      @NonNull ImageButton btnNavHome, @NonNull ImageButton btnNavLibrary,
      @NonNull ImageButton btnNavSearch, @NonNull ImageButton btnNext,
      @NonNull AppCompatButton btnPlayAll, @NonNull AppCompatButton btnPlayFavorites,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnPrev,
      @NonNull AppCompatButton btnPromoLogin, @NonNull FrameLayout btnSideTelegramWrap,
      @NonNull ImageButton btnTelegram, @NonNull AppCompatButton btnTelegramClose,
      @NonNull AppCompatButton btnTelegramOpen, @NonNull LinearLayout cardFavoritesBanner,
      @NonNull CardView cardFsLyricsMiniArt, @NonNull LinearLayout cardGuestPromo,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout controlsRow,
      @NonNull EditText etPassword, @NonNull EditText etSearch, @NonNull EditText etUsername,
      @NonNull LinearLayout fsMainBody, @NonNull LinearLayout fsTopHeader,
      @NonNull ImageView ivAmbientBg, @NonNull ImageView ivFsAmbientBg,
      @NonNull MeltedArtworkView ivFsArtwork, @NonNull ImageView ivFsLyricsMiniArt,
      @NonNull ImageView ivNavLogo, @NonNull MeltedArtworkView ivNowPlayingArt,
      @NonNull ImageView ivPlaylistDetailArt, @NonNull ImageView ivTelegramQr,
      @NonNull ImageView ivUserAvatar, @NonNull LinearLayout layoutAuthedContent,
      @NonNull LinearLayout layoutFsControlsColumn, @NonNull FrameLayout layoutFsLyricsSection,
      @NonNull LinearLayout layoutFsSeekContainer, @NonNull ConstraintLayout layoutFullscreenPlayer,
      @NonNull LinearLayout layoutHome, @NonNull LinearLayout layoutLibrary,
      @NonNull LinearLayout layoutLoading, @NonNull FrameLayout layoutLoginModal,
      @NonNull LinearLayout layoutPlaylistDetail, @NonNull LinearLayout layoutSearch,
      @NonNull LinearLayout layoutSeekBar, @NonNull FrameLayout layoutTelegramModal,
      @NonNull LinearLayout layoutUserProfile, @NonNull LinearLayout navRail,
      @NonNull ConstraintLayout nowPlayingPanel, @NonNull ProgressBar pbLibraryLoading,
      @NonNull ProgressBar pbLoginLoading, @NonNull ProgressBar pbPlaylistLoading,
      @NonNull ProgressBar pbSearchLoading, @NonNull ProgressBar pbTelegramLoading,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvCategories,
      @NonNull FadingLyricsRecyclerView rvLyrics, @NonNull RecyclerView rvPlaylistTracks,
      @NonNull RecyclerView rvSearchResults, @NonNull RecyclerView rvStations,
      @NonNull RecyclerView rvUserPlaylists, @NonNull SeekBar sbFsPlayer,
      @NonNull SeekBar sbNowPlaying, @NonNull View sideArtSpacer,
      @NonNull LinearLayout sideStatusRow, @NonNull LinearLayout sideUtilityRow,
      @NonNull TextView tvFavoritesCount, @NonNull TextView tvFsArtist,
      @NonNull TextView tvFsCurTime, @NonNull TextView tvFsHeaderTitle,
      @NonNull TextView tvFsLiveBadge, @NonNull TextView tvFsTitle, @NonNull TextView tvFsTotalTime,
      @NonNull TextView tvLibraryTitle, @NonNull TextView tvLoginError,
      @NonNull TextView tvLyricsStatus, @NonNull TextView tvNoPlaylists,
      @NonNull TextView tvNowPlayingArtist, @NonNull TextView tvNowPlayingBadge,
      @NonNull TextView tvNowPlayingCurTime, @NonNull TextView tvNowPlayingTitle,
      @NonNull TextView tvNowPlayingTotalTime, @NonNull TextView tvPlayerStatus,
      @NonNull TextView tvPlaylistDetailSubtitle, @NonNull TextView tvPlaylistDetailTitle,
      @NonNull TextView tvPlaylistTrackCount, @NonNull TextView tvSearchSummary,
      @NonNull TextView tvSideExpandHint, @NonNull TextView tvTelegramError,
      @NonNull TextView tvTelegramHint, @NonNull TextView tvTelegramTrackName,
      @NonNull TextView tvUserName, @NonNull View viewFsAmbientWash,
      @NonNull View viewFsArtworkSpace, @NonNull View viewFsLyricsVeil) {
    // The root is stored here, and again below as rootLayout, because bind passes the same object
    // in both slots.
    this.rootView = rootView;
    this.btnAuthAction = btnAuthAction;
    this.btnBackFromPlaylist = btnBackFromPlaylist;
    this.btnClearSearch = btnClearSearch;
    this.btnExpandPlayer = btnExpandPlayer;
    this.btnFavorite = btnFavorite;
    this.btnFsClose = btnFsClose;
    this.btnFsFavorite = btnFsFavorite;
    this.btnFsFwd10 = btnFsFwd10;
    this.btnFsNext = btnFsNext;
    this.btnFsPlayPause = btnFsPlayPause;
    this.btnFsPrev = btnFsPrev;
    this.btnFsRew10 = btnFsRew10;
    this.btnFsTelegram = btnFsTelegram;
    this.btnFsToggleLyrics = btnFsToggleLyrics;
    this.btnFsTranslateToggle = btnFsTranslateToggle;
    this.btnLoginClose = btnLoginClose;
    this.btnLoginSubmit = btnLoginSubmit;
    this.btnLyricsToggle = btnLyricsToggle;
    this.btnNavHome = btnNavHome;
    this.btnNavLibrary = btnNavLibrary;
    this.btnNavSearch = btnNavSearch;
    this.btnNext = btnNext;
    this.btnPlayAll = btnPlayAll;
    this.btnPlayFavorites = btnPlayFavorites;
    this.btnPlayPause = btnPlayPause;
    this.btnPrev = btnPrev;
    this.btnPromoLogin = btnPromoLogin;
    this.btnSideTelegramWrap = btnSideTelegramWrap;
    this.btnTelegram = btnTelegram;
    this.btnTelegramClose = btnTelegramClose;
    this.btnTelegramOpen = btnTelegramOpen;
    this.cardFavoritesBanner = cardFavoritesBanner;
    this.cardFsLyricsMiniArt = cardFsLyricsMiniArt;
    this.cardGuestPromo = cardGuestPromo;
    this.contentContainer = contentContainer;
    this.controlsRow = controlsRow;
    this.etPassword = etPassword;
    this.etSearch = etSearch;
    this.etUsername = etUsername;
    this.fsMainBody = fsMainBody;
    this.fsTopHeader = fsTopHeader;
    this.ivAmbientBg = ivAmbientBg;
    this.ivFsAmbientBg = ivFsAmbientBg;
    this.ivFsArtwork = ivFsArtwork;
    this.ivFsLyricsMiniArt = ivFsLyricsMiniArt;
    this.ivNavLogo = ivNavLogo;
    this.ivNowPlayingArt = ivNowPlayingArt;
    this.ivPlaylistDetailArt = ivPlaylistDetailArt;
    this.ivTelegramQr = ivTelegramQr;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutAuthedContent = layoutAuthedContent;
    this.layoutFsControlsColumn = layoutFsControlsColumn;
    this.layoutFsLyricsSection = layoutFsLyricsSection;
    this.layoutFsSeekContainer = layoutFsSeekContainer;
    this.layoutFullscreenPlayer = layoutFullscreenPlayer;
    this.layoutHome = layoutHome;
    this.layoutLibrary = layoutLibrary;
    this.layoutLoading = layoutLoading;
    this.layoutLoginModal = layoutLoginModal;
    this.layoutPlaylistDetail = layoutPlaylistDetail;
    this.layoutSearch = layoutSearch;
    this.layoutSeekBar = layoutSeekBar;
    this.layoutTelegramModal = layoutTelegramModal;
    this.layoutUserProfile = layoutUserProfile;
    this.navRail = navRail;
    this.nowPlayingPanel = nowPlayingPanel;
    this.pbLibraryLoading = pbLibraryLoading;
    this.pbLoginLoading = pbLoginLoading;
    this.pbPlaylistLoading = pbPlaylistLoading;
    this.pbSearchLoading = pbSearchLoading;
    this.pbTelegramLoading = pbTelegramLoading;
    // This is the second reference to the root object already stored in rootView.
    this.rootLayout = rootLayout;
    this.rvCategories = rvCategories;
    this.rvLyrics = rvLyrics;
    this.rvPlaylistTracks = rvPlaylistTracks;
    this.rvSearchResults = rvSearchResults;
    this.rvStations = rvStations;
    this.rvUserPlaylists = rvUserPlaylists;
    this.sbFsPlayer = sbFsPlayer;
    this.sbNowPlaying = sbNowPlaying;
    this.sideArtSpacer = sideArtSpacer;
    this.sideStatusRow = sideStatusRow;
    this.sideUtilityRow = sideUtilityRow;
    this.tvFavoritesCount = tvFavoritesCount;
    this.tvFsArtist = tvFsArtist;
    this.tvFsCurTime = tvFsCurTime;
    this.tvFsHeaderTitle = tvFsHeaderTitle;
    this.tvFsLiveBadge = tvFsLiveBadge;
    this.tvFsTitle = tvFsTitle;
    this.tvFsTotalTime = tvFsTotalTime;
    this.tvLibraryTitle = tvLibraryTitle;
    this.tvLoginError = tvLoginError;
    this.tvLyricsStatus = tvLyricsStatus;
    this.tvNoPlaylists = tvNoPlaylists;
    this.tvNowPlayingArtist = tvNowPlayingArtist;
    this.tvNowPlayingBadge = tvNowPlayingBadge;
    this.tvNowPlayingCurTime = tvNowPlayingCurTime;
    this.tvNowPlayingTitle = tvNowPlayingTitle;
    this.tvNowPlayingTotalTime = tvNowPlayingTotalTime;
    this.tvPlayerStatus = tvPlayerStatus;
    this.tvPlaylistDetailSubtitle = tvPlaylistDetailSubtitle;
    this.tvPlaylistDetailTitle = tvPlaylistDetailTitle;
    this.tvPlaylistTrackCount = tvPlaylistTrackCount;
    this.tvSearchSummary = tvSearchSummary;
    this.tvSideExpandHint = tvSideExpandHint;
    this.tvTelegramError = tvTelegramError;
    this.tvTelegramHint = tvTelegramHint;
    this.tvTelegramTrackName = tvTelegramTrackName;
    this.tvUserName = tvUserName;
    this.viewFsAmbientWash = viewFsAmbientWash;
    this.viewFsArtworkSpace = viewFsArtworkSpace;
    this.viewFsLyricsVeil = viewFsLyricsVeil;
  }

  /**
   * The return type narrows ViewBinding's View to ConstraintLayout, so callers get the root's
   * concrete type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the same root view that bind received, not a copy.
    return rootView;
  }

  /**
   * This overload inflates with no parent and does not attach. With a null parent, LayoutInflater
   * builds no layout params for the root, so the root's layout_ attributes are dropped. Any
   * container the root is added to later uses its own default params.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates to the three-argument overload, with null and false, so both paths share the
    // same inflate-then-bind sequence.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params to the root, unless attachToParent is true. In that
   * case the root is also added as the parent's last child before bind runs.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. With true,
    // LayoutInflater returns the parent rather than the inflated root, and bind needs the root. A
    // non-null parent still lets the inflater create proper layout params for the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching by hand after inflation has the same effect as letting the inflater attach, but
    // keeps root as the value to bind. On this path parent must be non-null, or addView throws
    // NullPointerException before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing or mistyped view surfaces here, so both inflate overloads throw the same
    // exceptions bind does.
    return bind(root);
  }

  /**
   * This builds the binding from an already inflated tree, such as one returned by inflate or one
   * an activity set as its content. Each lookup searches the tree anew, so a caller should bind
   * once per inflation and keep the instance. A failed lookup ends the method with an exception,
   * and no partly filled binding is ever returned.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block as soon as a required view is missing; id then names it.
    int id;
    // The block cannot complete normally, because its last statement returns. Code after it
    // therefore runs only after a break, that is, after a failed lookup. id is assigned before
    // every break, which is what lets the compiler accept its use after the block.
    missingId: {
      // Lookups run in the order written, and the first miss wins. For example, if both etSearch
      // and tvUserName are absent, the etSearch check comes first and only it is reported.
      id = R.id.btnAuthAction;
      // findChildViewById searches the children of rootView and their descendants, never rootView
      // itself, and returns null if nothing has the id. If rootView is not a ViewGroup it finds
      // nothing, so this first check already fails and the exception names btnAuthAction. The
      // result is cast to the local's type on assignment, so a view of another class throws
      // ClassCastException here. If two descendants share an id, only the one the search meets
      // first is bound.
      AppCompatButton btnAuthAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAuthAction == null) {
        break missingId;
      }

      id = R.id.btnBackFromPlaylist;
      ImageButton btnBackFromPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (btnBackFromPlaylist == null) {
        break missingId;
      }

      id = R.id.btnClearSearch;
      ImageButton btnClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }

      id = R.id.btnExpandPlayer;
      ImageButton btnExpandPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnExpandPlayer == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnFsClose;
      ImageButton btnFsClose = ViewBindings.findChildViewById(rootView, id);
      if (btnFsClose == null) {
        break missingId;
      }

      id = R.id.btnFsFavorite;
      ImageButton btnFsFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFsFavorite == null) {
        break missingId;
      }

      id = R.id.btnFsFwd10;
      ImageButton btnFsFwd10 = ViewBindings.findChildViewById(rootView, id);
      if (btnFsFwd10 == null) {
        break missingId;
      }

      id = R.id.btnFsNext;
      ImageButton btnFsNext = ViewBindings.findChildViewById(rootView, id);
      if (btnFsNext == null) {
        break missingId;
      }

      id = R.id.btnFsPlayPause;
      ImageButton btnFsPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnFsPlayPause == null) {
        break missingId;
      }

      id = R.id.btnFsPrev;
      ImageButton btnFsPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnFsPrev == null) {
        break missingId;
      }

      id = R.id.btnFsRew10;
      ImageButton btnFsRew10 = ViewBindings.findChildViewById(rootView, id);
      if (btnFsRew10 == null) {
        break missingId;
      }

      id = R.id.btnFsTelegram;
      ImageButton btnFsTelegram = ViewBindings.findChildViewById(rootView, id);
      if (btnFsTelegram == null) {
        break missingId;
      }

      id = R.id.btnFsToggleLyrics;
      AppCompatButton btnFsToggleLyrics = ViewBindings.findChildViewById(rootView, id);
      if (btnFsToggleLyrics == null) {
        break missingId;
      }

      id = R.id.btnFsTranslateToggle;
      AppCompatButton btnFsTranslateToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnFsTranslateToggle == null) {
        break missingId;
      }

      id = R.id.btnLoginClose;
      ImageButton btnLoginClose = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginClose == null) {
        break missingId;
      }

      id = R.id.btnLoginSubmit;
      AppCompatButton btnLoginSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginSubmit == null) {
        break missingId;
      }

      id = R.id.btnLyricsToggle;
      ImageButton btnLyricsToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnLyricsToggle == null) {
        break missingId;
      }

      id = R.id.btnNavHome;
      ImageButton btnNavHome = ViewBindings.findChildViewById(rootView, id);
      if (btnNavHome == null) {
        break missingId;
      }

      id = R.id.btnNavLibrary;
      ImageButton btnNavLibrary = ViewBindings.findChildViewById(rootView, id);
      if (btnNavLibrary == null) {
        break missingId;
      }

      id = R.id.btnNavSearch;
      ImageButton btnNavSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnNavSearch == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPlayAll;
      AppCompatButton btnPlayAll = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayAll == null) {
        break missingId;
      }

      id = R.id.btnPlayFavorites;
      AppCompatButton btnPlayFavorites = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayFavorites == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      ImageButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btnPromoLogin;
      AppCompatButton btnPromoLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnPromoLogin == null) {
        break missingId;
      }

      // This lookup expects a FrameLayout. Any other class under btnSideTelegramWrap fails the
      // cast on this assignment, before the null check runs.
      id = R.id.btnSideTelegramWrap;
      FrameLayout btnSideTelegramWrap = ViewBindings.findChildViewById(rootView, id);
      if (btnSideTelegramWrap == null) {
        break missingId;
      }

      id = R.id.btnTelegram;
      ImageButton btnTelegram = ViewBindings.findChildViewById(rootView, id);
      if (btnTelegram == null) {
        break missingId;
      }

      id = R.id.btnTelegramClose;
      AppCompatButton btnTelegramClose = ViewBindings.findChildViewById(rootView, id);
      if (btnTelegramClose == null) {
        break missingId;
      }

      id = R.id.btnTelegramOpen;
      AppCompatButton btnTelegramOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnTelegramOpen == null) {
        break missingId;
      }

      id = R.id.cardFavoritesBanner;
      LinearLayout cardFavoritesBanner = ViewBindings.findChildViewById(rootView, id);
      if (cardFavoritesBanner == null) {
        break missingId;
      }

      id = R.id.cardFsLyricsMiniArt;
      CardView cardFsLyricsMiniArt = ViewBindings.findChildViewById(rootView, id);
      if (cardFsLyricsMiniArt == null) {
        break missingId;
      }

      id = R.id.cardGuestPromo;
      LinearLayout cardGuestPromo = ViewBindings.findChildViewById(rootView, id);
      if (cardGuestPromo == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.controlsRow;
      LinearLayout controlsRow = ViewBindings.findChildViewById(rootView, id);
      if (controlsRow == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.fsMainBody;
      LinearLayout fsMainBody = ViewBindings.findChildViewById(rootView, id);
      if (fsMainBody == null) {
        break missingId;
      }

      id = R.id.fsTopHeader;
      LinearLayout fsTopHeader = ViewBindings.findChildViewById(rootView, id);
      if (fsTopHeader == null) {
        break missingId;
      }

      id = R.id.ivAmbientBg;
      ImageView ivAmbientBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAmbientBg == null) {
        break missingId;
      }

      id = R.id.ivFsAmbientBg;
      ImageView ivFsAmbientBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFsAmbientBg == null) {
        break missingId;
      }

      // The cast to the project's MeltedArtworkView happens on this assignment. A layout that
      // declares a different class under ivFsArtwork throws ClassCastException here rather than
      // being reported as missing.
      id = R.id.ivFsArtwork;
      MeltedArtworkView ivFsArtwork = ViewBindings.findChildViewById(rootView, id);
      if (ivFsArtwork == null) {
        break missingId;
      }

      id = R.id.ivFsLyricsMiniArt;
      ImageView ivFsLyricsMiniArt = ViewBindings.findChildViewById(rootView, id);
      if (ivFsLyricsMiniArt == null) {
        break missingId;
      }

      id = R.id.ivNavLogo;
      ImageView ivNavLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivNavLogo == null) {
        break missingId;
      }

      id = R.id.ivNowPlayingArt;
      MeltedArtworkView ivNowPlayingArt = ViewBindings.findChildViewById(rootView, id);
      if (ivNowPlayingArt == null) {
        break missingId;
      }

      id = R.id.ivPlaylistDetailArt;
      ImageView ivPlaylistDetailArt = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaylistDetailArt == null) {
        break missingId;
      }

      id = R.id.ivTelegramQr;
      ImageView ivTelegramQr = ViewBindings.findChildViewById(rootView, id);
      if (ivTelegramQr == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.layoutAuthedContent;
      LinearLayout layoutAuthedContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuthedContent == null) {
        break missingId;
      }

      id = R.id.layoutFsControlsColumn;
      LinearLayout layoutFsControlsColumn = ViewBindings.findChildViewById(rootView, id);
      if (layoutFsControlsColumn == null) {
        break missingId;
      }

      id = R.id.layoutFsLyricsSection;
      FrameLayout layoutFsLyricsSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutFsLyricsSection == null) {
        break missingId;
      }

      id = R.id.layoutFsSeekContainer;
      LinearLayout layoutFsSeekContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFsSeekContainer == null) {
        break missingId;
      }

      // This nested ConstraintLayout is found below the root, so it can never be the root itself.
      id = R.id.layoutFullscreenPlayer;
      ConstraintLayout layoutFullscreenPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFullscreenPlayer == null) {
        break missingId;
      }

      id = R.id.layoutHome;
      LinearLayout layoutHome = ViewBindings.findChildViewById(rootView, id);
      if (layoutHome == null) {
        break missingId;
      }

      id = R.id.layoutLibrary;
      LinearLayout layoutLibrary = ViewBindings.findChildViewById(rootView, id);
      if (layoutLibrary == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layoutLoginModal;
      FrameLayout layoutLoginModal = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginModal == null) {
        break missingId;
      }

      id = R.id.layoutPlaylistDetail;
      LinearLayout layoutPlaylistDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaylistDetail == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutSeekBar;
      LinearLayout layoutSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekBar == null) {
        break missingId;
      }

      id = R.id.layoutTelegramModal;
      FrameLayout layoutTelegramModal = ViewBindings.findChildViewById(rootView, id);
      if (layoutTelegramModal == null) {
        break missingId;
      }

      id = R.id.layoutUserProfile;
      LinearLayout layoutUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserProfile == null) {
        break missingId;
      }

      id = R.id.navRail;
      LinearLayout navRail = ViewBindings.findChildViewById(rootView, id);
      if (navRail == null) {
        break missingId;
      }

      id = R.id.nowPlayingPanel;
      ConstraintLayout nowPlayingPanel = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingPanel == null) {
        break missingId;
      }

      id = R.id.pbLibraryLoading;
      ProgressBar pbLibraryLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLibraryLoading == null) {
        break missingId;
      }

      id = R.id.pbLoginLoading;
      ProgressBar pbLoginLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoginLoading == null) {
        break missingId;
      }

      id = R.id.pbPlaylistLoading;
      ProgressBar pbPlaylistLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbPlaylistLoading == null) {
        break missingId;
      }

      id = R.id.pbSearchLoading;
      ProgressBar pbSearchLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbSearchLoading == null) {
        break missingId;
      }

      id = R.id.pbTelegramLoading;
      ProgressBar pbTelegramLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbTelegramLoading == null) {
        break missingId;
      }

      // The root is taken by cast because the id search only looks below rootView. The cast runs
      // only after every earlier lookup has passed. A root that is not a ConstraintLayout
      // therefore reports a missing earlier id first, if one is absent; otherwise it throws
      // ClassCastException at this line.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      // The view under rvLyrics must be a FadingLyricsRecyclerView. A plain RecyclerView fails the
      // cast on this assignment.
      id = R.id.rvLyrics;
      FadingLyricsRecyclerView rvLyrics = ViewBindings.findChildViewById(rootView, id);
      if (rvLyrics == null) {
        break missingId;
      }

      id = R.id.rvPlaylistTracks;
      RecyclerView rvPlaylistTracks = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaylistTracks == null) {
        break missingId;
      }

      id = R.id.rvSearchResults;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.rvStations;
      RecyclerView rvStations = ViewBindings.findChildViewById(rootView, id);
      if (rvStations == null) {
        break missingId;
      }

      id = R.id.rvUserPlaylists;
      RecyclerView rvUserPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (rvUserPlaylists == null) {
        break missingId;
      }

      id = R.id.sbFsPlayer;
      SeekBar sbFsPlayer = ViewBindings.findChildViewById(rootView, id);
      if (sbFsPlayer == null) {
        break missingId;
      }

      id = R.id.sbNowPlaying;
      SeekBar sbNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (sbNowPlaying == null) {
        break missingId;
      }

      // With bare View as the target type, no cast can fail, so the only failure here is an absent
      // id.
      id = R.id.sideArtSpacer;
      View sideArtSpacer = ViewBindings.findChildViewById(rootView, id);
      if (sideArtSpacer == null) {
        break missingId;
      }

      id = R.id.sideStatusRow;
      LinearLayout sideStatusRow = ViewBindings.findChildViewById(rootView, id);
      if (sideStatusRow == null) {
        break missingId;
      }

      id = R.id.sideUtilityRow;
      LinearLayout sideUtilityRow = ViewBindings.findChildViewById(rootView, id);
      if (sideUtilityRow == null) {
        break missingId;
      }

      id = R.id.tvFavoritesCount;
      TextView tvFavoritesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoritesCount == null) {
        break missingId;
      }

      id = R.id.tvFsArtist;
      TextView tvFsArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvFsArtist == null) {
        break missingId;
      }

      id = R.id.tvFsCurTime;
      TextView tvFsCurTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFsCurTime == null) {
        break missingId;
      }

      id = R.id.tvFsHeaderTitle;
      TextView tvFsHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFsHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvFsLiveBadge;
      TextView tvFsLiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvFsLiveBadge == null) {
        break missingId;
      }

      id = R.id.tvFsTitle;
      TextView tvFsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFsTitle == null) {
        break missingId;
      }

      id = R.id.tvFsTotalTime;
      TextView tvFsTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFsTotalTime == null) {
        break missingId;
      }

      id = R.id.tvLibraryTitle;
      TextView tvLibraryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLibraryTitle == null) {
        break missingId;
      }

      id = R.id.tvLoginError;
      TextView tvLoginError = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginError == null) {
        break missingId;
      }

      id = R.id.tvLyricsStatus;
      TextView tvLyricsStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLyricsStatus == null) {
        break missingId;
      }

      id = R.id.tvNoPlaylists;
      TextView tvNoPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPlaylists == null) {
        break missingId;
      }

      id = R.id.tvNowPlayingArtist;
      TextView tvNowPlayingArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlayingArtist == null) {
        break missingId;
      }

      id = R.id.tvNowPlayingBadge;
      TextView tvNowPlayingBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlayingBadge == null) {
        break missingId;
      }

      id = R.id.tvNowPlayingCurTime;
      TextView tvNowPlayingCurTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlayingCurTime == null) {
        break missingId;
      }

      id = R.id.tvNowPlayingTitle;
      TextView tvNowPlayingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlayingTitle == null) {
        break missingId;
      }

      id = R.id.tvNowPlayingTotalTime;
      TextView tvNowPlayingTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlayingTotalTime == null) {
        break missingId;
      }

      id = R.id.tvPlayerStatus;
      TextView tvPlayerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerStatus == null) {
        break missingId;
      }

      id = R.id.tvPlaylistDetailSubtitle;
      TextView tvPlaylistDetailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistDetailSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPlaylistDetailTitle;
      TextView tvPlaylistDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvPlaylistTrackCount;
      TextView tvPlaylistTrackCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistTrackCount == null) {
        break missingId;
      }

      id = R.id.tvSearchSummary;
      TextView tvSearchSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchSummary == null) {
        break missingId;
      }

      id = R.id.tvSideExpandHint;
      TextView tvSideExpandHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSideExpandHint == null) {
        break missingId;
      }

      id = R.id.tvTelegramError;
      TextView tvTelegramError = ViewBindings.findChildViewById(rootView, id);
      if (tvTelegramError == null) {
        break missingId;
      }

      id = R.id.tvTelegramHint;
      TextView tvTelegramHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTelegramHint == null) {
        break missingId;
      }

      id = R.id.tvTelegramTrackName;
      TextView tvTelegramTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tvTelegramTrackName == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.viewFsAmbientWash;
      View viewFsAmbientWash = ViewBindings.findChildViewById(rootView, id);
      if (viewFsAmbientWash == null) {
        break missingId;
      }

      id = R.id.viewFsArtworkSpace;
      View viewFsArtworkSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewFsArtworkSpace == null) {
        break missingId;
      }

      // This is the final check. Passing it means every local now holds a non-null view of the
      // required type.
      id = R.id.viewFsLyricsVeil;
      View viewFsLyricsVeil = ViewBindings.findChildViewById(rootView, id);
      if (viewFsLyricsVeil == null) {
        break missingId;
      }

      // rootView is cast once more for the first argument, while rootLayout, the same object,
      // fills its own slot. The arguments follow the constructor's parameter list exactly. Keep
      // the two lists in step when adding or removing a view, since same-typed neighbours can be
      // swapped without a compile error.
      return new ActivityMainBinding((ConstraintLayout) rootView, btnAuthAction, btnBackFromPlaylist,
          btnClearSearch, btnExpandPlayer, btnFavorite, btnFsClose, btnFsFavorite, btnFsFwd10,
          btnFsNext, btnFsPlayPause, btnFsPrev, btnFsRew10, btnFsTelegram, btnFsToggleLyrics,
          btnFsTranslateToggle, btnLoginClose, btnLoginSubmit, btnLyricsToggle, btnNavHome,
          btnNavLibrary, btnNavSearch, btnNext, btnPlayAll, btnPlayFavorites, btnPlayPause,
          btnPrev, btnPromoLogin, btnSideTelegramWrap, btnTelegram, btnTelegramClose,
          btnTelegramOpen, cardFavoritesBanner, cardFsLyricsMiniArt, cardGuestPromo,
          contentContainer, controlsRow, etPassword, etSearch, etUsername, fsMainBody, fsTopHeader,
          ivAmbientBg, ivFsAmbientBg, ivFsArtwork, ivFsLyricsMiniArt, ivNavLogo, ivNowPlayingArt,
          ivPlaylistDetailArt, ivTelegramQr, ivUserAvatar, layoutAuthedContent,
          layoutFsControlsColumn, layoutFsLyricsSection, layoutFsSeekContainer,
          layoutFullscreenPlayer, layoutHome, layoutLibrary, layoutLoading, layoutLoginModal,
          layoutPlaylistDetail, layoutSearch, layoutSeekBar, layoutTelegramModal, layoutUserProfile,
          navRail, nowPlayingPanel, pbLibraryLoading, pbLoginLoading, pbPlaylistLoading,
          pbSearchLoading, pbTelegramLoading, rootLayout, rvCategories, rvLyrics,
          rvPlaylistTracks, rvSearchResults, rvStations, rvUserPlaylists, sbFsPlayer,
          sbNowPlaying, sideArtSpacer, sideStatusRow, sideUtilityRow, tvFavoritesCount, tvFsArtist,
          tvFsCurTime, tvFsHeaderTitle, tvFsLiveBadge, tvFsTitle, tvFsTotalTime, tvLibraryTitle,
          tvLoginError, tvLyricsStatus, tvNoPlaylists, tvNowPlayingArtist, tvNowPlayingBadge,
          tvNowPlayingCurTime, tvNowPlayingTitle, tvNowPlayingTotalTime, tvPlayerStatus,
          tvPlaylistDetailSubtitle, tvPlaylistDetailTitle, tvPlaylistTrackCount, tvSearchSummary,
          tvSideExpandHint, tvTelegramError, tvTelegramHint, tvTelegramTrackName, tvUserName,
          viewFsAmbientWash, viewFsArtworkSpace, viewFsLyricsVeil);
    }
    // This is reached only through a break, with id holding the identifier that failed.
    // getResourceName turns that int into the package:type/entry form, so the message names the
    // missing layout id, for example one ending in id/etSearch, rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces as a NullPointerException, which inflate callers also receive,
    // since both overloads end in bind. concat joins the fixed prefix and the resource name into
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
