/*
 * Holds process-wide static state: the base paths for web requests and the shared lists that
 * screens fill from API replies and read elsewhere. The lists are plain ArrayLists with no
 * synchronization, and each one holds what its last writer left in it. For example,
 * ClubResultsFragment clears clubResults and refills it on every reply, and DashboardActivity does
 * the same with breedLists.
 */
package com.renvitor.admin.dogsnshows;

import com.renvitor.admin.dogsnshows.Models.AddList;
import com.renvitor.admin.dogsnshows.Models.EntryDogList;
import com.renvitor.admin.dogsnshows.Models.UserEntries;

import java.util.ArrayList;

public class CommonData {
    /**
     * BasePath ends in "?" and PostPath ends in "/", so query parameters or endpoint paths are
     * appended directly.
     */
    public static String BasePath = "https://petshows.example/show_api/show_api.php?";
    public static String PostPath = "https://petshows.example/api_ps/";
    /**
     * Hosts of the two multipart forms: dog registration and dog edit. Both end in "/".
     */
    public static String RegistryPath = "https://registry.example/api/";
    public static String EditPath = "https://shows.example/api_dns/";
    /**
     * Host of the dashboard slider's images, ending in "/".
     */
    public static String SliderPath = "https://www.petshows.example/ps_slider/";

    /**
     * These fields are never replaced, only cleared and refilled, so every reader holding one of
     * them sees the same list change.
     */
    public static ArrayList<RegisteredDog> mRegisteredDog = new ArrayList<>();
    public static ArrayList<UserAddress> mUserAddress = new ArrayList<>();
    public static ArrayList<BreedList> breedLists = new ArrayList<>();
    public static ArrayList<ShowDetails> showDetails = new ArrayList<>();
    public static ArrayList<EligbleDogDetails> dogDetails = new ArrayList<>();
    public static ArrayList<Cart_list> cartListDetails = new ArrayList<>();
    public static ArrayList<YearDetails> yearDetails = new ArrayList<>();
    public static ArrayList<ShowType> showType = new ArrayList<>();
    public static ArrayList<ClubResults> clubResults = new ArrayList<>();
    public static ArrayList<ShowResults> showResults = new ArrayList<>();
    public static ArrayList<TrophyList> trophyLists = new ArrayList<>();
    public static ArrayList<DogResults> dogResults = new ArrayList<>();
    public static ArrayList<WinningList> winningLists = new ArrayList<>();
    public static ArrayList<UserEntries> userEntries = new ArrayList<>();
    public static ArrayList<EntryDogList> entryDogLists = new ArrayList<>();
    public static ArrayList<AddList> addLists = new ArrayList<>();

}
