/*
 * Builds a highlight selection for the first pending collection status. It loads that match's
 * videos, keeps the first two after each of six orderings (serve speed, rally strokes, forehand
 * and backhand speed and spin), drops repeats, and hands the status and selection to
 * ResourcePaths.fetchCollectionId. Only the first status returned is handled per intent, and with
 * none the service stops.
 */
package com.ixbetia.tennis.feature.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixbetia.baseapp.data.dbentity.CollectionStatus;
import com.ixbetia.baseapp.data.dbentity.Video;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourcePaths;
import unnamed.VideoRepository;
import unnamed.VideoSorter;
import unnamed.Logger;

public class GenerateCollectionIntentService extends IntentService {

    private static final String TAG = GenerateCollectionIntentService.class.getSimpleName();

    private VideoRepository repository = new VideoRepository();

    public GenerateCollectionIntentService() {
        super(GenerateCollectionIntentService.class.getCanonicalName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.logDebug(TAG, "collection GenerateCollectionIntentService start");

        List<CollectionStatus> datas = repository.getCollectionStatus();
        if (datas.size() > 0) {
            generateCollection(datas.get(0));
        } else {
            stopSelf();
        }
    }

    /**
     * A non-empty match yields between one and twelve videos: six orderings times two each, fewer
     * when picks repeat. E.g. with videos A, B, C, serve speed giving A, B and rally strokes
     * giving C, A adds only C in the second step.
     */
    private void generateCollection(CollectionStatus status) {
        // A match without videos hands over an empty selection.
        List<Video> videos = repository.loadVideos(status.getMatchLid());
        List<Video> selectedVideos = new ArrayList<>();
        if (videos.isEmpty()) {
            ResourcePaths.getInstance().fetchCollectionId(status, selectedVideos);
            return;
        }

        // take the top two videos of each ordering, skipping duplicates
        VideoSorter.sortByServeSpeed(videos);
        addVideoIfAbsent(selectedVideos, videos.get(0));
        // A match with one video has no second element, so the selection ends as that single
        // video.
        if (videos.size() > 1) {
            addVideoIfAbsent(selectedVideos, videos.get(1));
        }
        VideoSorter.sortByRallyStrokes(videos);
        addVideoIfAbsent(selectedVideos, videos.get(0));
        if (videos.size() > 1) {
            addVideoIfAbsent(selectedVideos, videos.get(1));
        }
        VideoSorter.sortByForehandSpeed(videos);
        addVideoIfAbsent(selectedVideos, videos.get(0));
        if (videos.size() > 1) {
            addVideoIfAbsent(selectedVideos, videos.get(1));
        }
        VideoSorter.sortByBackhandSpeed(videos);
        addVideoIfAbsent(selectedVideos, videos.get(0));
        if (videos.size() > 1) {
            addVideoIfAbsent(selectedVideos, videos.get(1));
        }
        VideoSorter.sortByForehandSpin(videos);
        addVideoIfAbsent(selectedVideos, videos.get(0));
        if (videos.size() > 1) {
            addVideoIfAbsent(selectedVideos, videos.get(1));
        }
        VideoSorter.sortByBackhandSpin(videos);
        addVideoIfAbsent(selectedVideos, videos.get(0));
        if (videos.size() > 1) {
            addVideoIfAbsent(selectedVideos, videos.get(1));
        }
        // The size logged is the whole match list, not the selection.
        Logger.logDebug(TAG, "collection generate start collectionId :" + status.get_id() + ", videos size: " + videos.size());
        ResourcePaths.getInstance().fetchCollectionId(status, selectedVideos);
    }

    /**
     * Videos count as the same when clientCreatedTime matches, the value that also keys their file
     * paths at upload; the scan is linear over at most twelve entries.
     */
    private void addVideoIfAbsent(List<Video> selectedVideos, Video video) {

        for (int i = 0; i < selectedVideos.size(); i++) {
            if (selectedVideos.get(i).getClientCreatedTime() == video.getClientCreatedTime()) {
                return;
            }
        }

        selectedVideos.add(video);
    }
}
